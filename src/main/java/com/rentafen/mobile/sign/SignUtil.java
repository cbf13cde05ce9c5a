package com.rentafen.mobile.sign;

import java.util.Map;
import java.util.TreeMap;

import okio.ByteString;

/**
 * The "nsign" request signature: SHA-256 over the API path, the query parameters sorted by name,
 * the request's nonce and the SHA-256 of the body.
 */
public class SignUtil {

    public static String getSign(String apiPath, byte[] body, Map<String, String> params, String nonce) {
        StringBuilder sb = new StringBuilder(apiPath);
        // Parameters are sorted by name, so the signature does not depend on map order. Keys and
        // values go in as they are, not URL-encoded.
        for (Map.Entry<String, String> entry : new TreeMap<>(params).entrySet()) {
            sb.append('&').append(entry.getKey()).append('=').append(entry.getValue());
        }
        // The outer hash covers the body's hex digest, not the body's bytes.
        sb.append('&').append(nonce).append('&').append(ByteString.of(body).sha256().hex());
        return ByteString.encodeUtf8(sb.toString()).sha256().hex();
    }
}
