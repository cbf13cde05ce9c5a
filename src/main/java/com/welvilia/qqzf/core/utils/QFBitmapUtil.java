/*
 * Compresses a bitmap to JPEG bytes with the same loop as BitmapUtils.bmpToByteArray, without
 * logging, and can recycle the bitmap afterwards.
 */
package com.welvilia.qqzf.core.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.welvilia.qqzf.core.GlobalManager;
import com.welvilia.qqzf.core.R;

import java.io.ByteArrayOutputStream;

/**
 * bitmap相关处理类
 */
public class QFBitmapUtil {
    /**
     * 内存申请太大Bitmap的时候可以传入true，比如剪切、大缩放这种
     *
     * @param can    是否可以释放
     */
    public static byte[] bmpToByteArray2(Bitmap bitmap, boolean can) {
        if (bitmap.isRecycled()) {
            bitmap = BitmapFactory.decodeResource(GlobalManager.appContext.getResources(), R.drawable.ic_empty_photo);
        }

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        int option = 95;
        // Tries qualities 95 down to 10 after the first attempt at 100, stopping once the output
        // is below 32 KB; the last result is returned even if it is still larger.
        while (baos.toByteArray().length >= 32 * 1024 && option > 5) {
            baos.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, option, baos);
            option -= 5;
        }

        // Recycling happens after the bytes are captured, so the caller must not draw or reuse the
        // bitmap after passing true. If the input was already recycled, the replacement drawable
        // bitmap is the one recycled here.
        if (can) bitmap.recycle();
        byte[] array = baos.toByteArray();
        try {
            baos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return array;
    }
}
