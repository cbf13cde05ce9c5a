/*
 * Static helpers: reading a manifest meta-data value of the running app, URL-decoding as UTF-8,
 * and parsing an int with a fallback. On failure each returns null, "" or the default instead of
 * throwing.
 */
package com.dortefen.wbpush;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import java.net.URLDecoder;

public class PUtils {

    public static final String TAG = "PUtils";

    /**
     * 获取Meta元数据
     *
     * @param context Context
     * @param metaKey String
     * @return String
     */
    public static String getMetaValue(Context context, String metaKey) {
        if (context == null) {
            PLog.e(TAG, "getMetaValue error: context is null");
            return null;
        }
        if (TextUtils.isEmpty(metaKey)) {
            PLog.e(TAG, "getMetaValue error: metaKey is empty");
            return null;
        }
        try {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo applicationInfo = pm.getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = applicationInfo.metaData;

            if (metaData == null) {
                PLog.e(TAG, "getMetaValue error: metaData is null");
                return null;
            } else {
                // String.valueOf turns a missing key into the four-letter string "null" rather
                // than a null reference, and numeric meta-data such as 123 into "123".
                return String.valueOf(metaData.get(metaKey));
            }
        } catch (PackageManager.NameNotFoundException e) {
            PLog.e(TAG, e.getMessage());
        }
        return null;
    }

    /**
     * Null or empty input returns "" without decoding. "a%20b" decodes to "a b" and "+" to a
     * space. A malformed escape such as "%zz" makes the decoder throw; that is logged and also
     * gives "".
     */
    public static String toURLDecoded(String paramString) {
        if (TextUtils.isEmpty(paramString)) {
            PLog.e(TAG, "toURLEncoded error that paramString was empty");
            return "";
        }

        try {
            return URLDecoder.decode(paramString, "UTF-8");
        } catch (Exception e) {
            PLog.e(TAG, "toURLEncoded error:" + paramString + " exception:"
                    + e);
        }
        return "";
    }

    /**
     * Any failure returns defaultValue: null, "12a" and an out-of-range value such as "3000000000"
     * all fall back, while "42" returns 42.
     */
    public static int parseInt(String value, int defaultValue) {
        int result = defaultValue;
        try {
            result = Integer.parseInt(value);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

}
