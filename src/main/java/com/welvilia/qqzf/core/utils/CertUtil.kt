/*
 * Turns PEM text into an X509Certificate: extractPemData takes the Base64 body of the first block
 * with the given label, and the X.509 factory parses the decoded bytes.
 */
package com.welvilia.qqzf.core.utils

import android.util.Base64
import java.io.ByteArrayInputStream
import java.security.cert.CertificateFactory
import java.security.cert.X509Certificate

fun loadCertificateFromPem(content: String): X509Certificate {
    val pemData = extractPemData(content, "CERTIFICATE")
    val certFactory = CertificateFactory.getInstance("X.509")
    val cert = certFactory.generateCertificate(ByteArrayInputStream(pemData))
    return cert as X509Certificate
}

fun extractPemData(pemContent: String, type: String): ByteArray {
    val matchResult = Regex("-----BEGIN $type-----\\s*([A-Za-z0-9+/=\\s]+)\\s*-----END $type-----")
        .find(pemContent)
    // A missing block throws IllegalArgumentException; only line feeds are stripped before
    // decoding.
    val base64Data = matchResult?.groupValues?.get(1)?.replace("\n", "") ?: throw IllegalArgumentException("Invalid PEM format")
    return Base64.decode(base64Data, Base64.DEFAULT)
}
