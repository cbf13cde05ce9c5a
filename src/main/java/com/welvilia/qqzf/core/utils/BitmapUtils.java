/*
 * Encodes a bitmap as JPEG bytes, lowering quality in steps of 5 until the result is under 32 KB
 * or quality would drop to 5, and logs the size in whole KB after each attempt.
 */
package com.welvilia.qqzf.core.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.welvilia.qqzf.core.GlobalManager;
import com.welvilia.qqzf.core.R;
import com.welvilia.qqzf.core.log.WLogWrapKt;

import java.io.ByteArrayOutputStream;

public class BitmapUtils {

    public static byte[] bmpToByteArray(Bitmap bitmap) {
        // A recycled bitmap cannot be compressed, so the ic_empty_photo drawable is decoded and
        // encoded instead.
        if (bitmap.isRecycled()) {
            bitmap = BitmapFactory.decodeResource(GlobalManager.appContext.getResources(), R.drawable.ic_empty_photo);
        }

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        int option = 95;
        WLogWrapKt.QFWLogE("bmpToByteArray", "quality 100 ,Size " + (baos.toByteArray().length / 1024), 1775L);
        // 逐步降低质量，直到小于 32KB
        while (baos.toByteArray().length >= 32 * 1024 && option > 5) {
            baos.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, option, baos);
            WLogWrapKt.QFWLogE("bmpToByteArray", "quality " + option + " ,Size " + (baos.toByteArray().length / 1024), 1775L);
            option -= 5;
        }

        byte[] array = baos.toByteArray();
        try {
            baos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return array;
    }
}
