/*
 * Callbacks that mark a task's start and deliver its single finished bitmap.
 */
package com.rentafen.broker.widget.combinebitmap.listener;

import android.graphics.Bitmap;

/**
 * 进度监听
 */
public interface OnProgressListener {

    void onStart();

    void onComplete(Bitmap bitmap);

}
