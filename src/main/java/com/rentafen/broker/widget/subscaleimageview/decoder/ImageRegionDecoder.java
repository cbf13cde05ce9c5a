/*
 * Decodes parts of an image at a Uri: init returns a Point, and decodeRegion returns a Bitmap per
 * source rectangle and sample size.
 */
package com.rentafen.broker.widget.subscaleimageview.decoder;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.net.Uri;

public interface ImageRegionDecoder {

    Point init(Context context, Uri uri) throws Exception;

    Bitmap decodeRegion(Rect sRect, int sampleSize);

    boolean isReady();

    void recycle();

}
