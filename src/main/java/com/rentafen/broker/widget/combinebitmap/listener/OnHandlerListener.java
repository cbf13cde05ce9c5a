/*
 * Callback that receives the processed array of bitmaps when handling finishes.
 */
package com.rentafen.broker.widget.combinebitmap.listener;

import android.graphics.Bitmap;

/**
 * 图片处理回调
 */
public interface OnHandlerListener {
    void onComplete(Bitmap[] bitmaps);
}
