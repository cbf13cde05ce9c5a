/*
 * Merges up to four bitmaps into a maxSize square on a background, which is white when bgColor is
 * 0. Each image is scaled to the full square, then cut to a center strip or a center square
 * depending on the count. It is then drawn in a cell taken from a fixed index table.
 */
package com.rentafen.broker.widget.combinebitmap.layout;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

/**
 * 宫格图片布局管理 - 钉钉风格
 */
public class DingLayoutManager implements ILayoutManager {

    @Override
    public Bitmap combineBitmap(int maxSize, int childSize, int gap, int bgColor,
            Bitmap[] bitmaps) {

        Bitmap combined = Bitmap.createBitmap(maxSize, maxSize, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(combined);
        canvas.drawColor(bgColor == 0 ? Color.WHITE : bgColor);

        // The layouts hold at most four images; later ones are left out.
        int size = Math.min(bitmaps.length, 4);

        // Each entry is {column, row} for one index, in the order top-left, top-right,
        // bottom-right, bottom-left. One cell step is (maxSize + gap) / 2.
        int[][] columnAndRow = {{0, 0}, {1, 0}, {1, 1}, {0, 1}};

        for (int i = 0; i < size; i++) {
            Bitmap bitmap = bitmaps[i];
            // A null entry leaves its cell empty, and the other images keep the positions set by
            // their own index.
            if (bitmap == null) {
                continue;
            }
            float left;
            float top;

            bitmap = Bitmap.createScaledBitmap(bitmap, maxSize, maxSize, true);

            // Example with maxSize 100 and gap 4: the strip starts at x 26 and is 48 wide and 100
            // tall. The second image lands at left 52, which leaves a 4-pixel gap. A single image
            // matches neither branch and fills the whole square.
            if ((size == 2 || (size == 3 && i == 0))) {
                bitmap = Bitmap
                        .createBitmap(bitmap, (maxSize + gap) / 4, 0, (maxSize - gap) / 2, maxSize);
            } else if ((size == 3 && (i == 1 || i == 2)) || size == 4) {
                int space = (maxSize + gap) / 4;
                int mSize = (maxSize - gap) / 2;
                bitmap = Bitmap.createBitmap(bitmap, space, space, mSize, mSize);
            }
            left = columnAndRow[i][0] * (maxSize + gap) / 2f;
            top = columnAndRow[i][1] * (maxSize + gap) / 2f;
            //都是以正方形正中央裁剪的

            canvas.drawBitmap(bitmap, left, top, null);
        }

        return combined;
    }
}
