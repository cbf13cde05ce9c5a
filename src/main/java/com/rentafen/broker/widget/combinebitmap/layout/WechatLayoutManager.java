/*
 * Merges up to nine bitmaps into a maxSize square, scaling each to a childSize square and placing
 * it by coordinates written out for each count. Two to four images use two columns, and five to
 * nine use three. A row that is not full is centered horizontally, and layouts with only two rows
 * are centered vertically. Positions come straight from childSize and gap, so those values must be
 * chosen to fit maxSize.
 */
package com.rentafen.broker.widget.combinebitmap.layout;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

/**
 * 宫格图片布局管理 - 微信风格（宫格小图）
 */
public class WechatLayoutManager implements ILayoutManager {

    @Override
    public Bitmap combineBitmap(int maxSize, int childSize, int gap, int bgColor,
            Bitmap[] bitmaps) {

        Bitmap combined = Bitmap.createBitmap(maxSize, maxSize, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(combined);
        canvas.drawColor(bgColor == 0 ? Color.WHITE : bgColor);

        // Unlike the other layout managers, there is no cap here, so every entry is given a
        // position.
        int size = bitmaps.length;

        for (int i = 0; i < size; i++) {
            Bitmap bitmap = bitmaps[i];
            if (bitmap == null) {
                continue;
            }
            float left;
            float top;

            bitmap = Bitmap.createScaledBitmap(bitmap, childSize, childSize, true);

            if (size == 2) {
                left = gap + (childSize + gap) * i;
                // (maxSize - childSize) / 2 centers the single row vertically; maxSize 100 and
                // childSize 44 give a top of 28.
                top = (maxSize - childSize) / 2f;
            } else if (size == 3) {
                if (i == 0) {
                    left = (maxSize - childSize) / 2f;
                    top = gap;
                } else {
                    left = gap + (i - 1) * (childSize + gap);
                    top = gap * 2 + childSize;
                }
            } else if (size == 4) {
                left = gap + i % 2 * (childSize + gap);
                if (i < 2) {
                    top = gap;
                } else {
                    top = gap * 2 + childSize;
                }
            } else if (size == 5) {
                if (i == 0) {
                    // Example with maxSize 100, gap 4 and childSize 28: the centered pair starts
                    // at 20 and the second cell at (4 + 100) / 2 = 52, so 20 + 28 + 4 = 52 keeps
                    // the gap. The lower row sits at top 52, with columns at 4, 36 and 68.
                    left = (maxSize - childSize * 2 - gap) / 2f;
                    top = (maxSize - childSize * 2 - gap) / 2f;
                } else if (i == 1) {
                    left = (gap + maxSize) / 2f;
                    top = (maxSize - childSize * 2 - gap) / 2f;
                } else if (i > 1) {
                    left = gap + (i - 2) * (childSize + gap);
                    top = (gap + maxSize) / 2f;
                } else {
                    left = 0;
                    top = 0;
                }
            } else if (size == 6) {
                // Two full rows of three, using the same vertical offsets as the five-image
                // layout.
                left = gap + i % 3 * (childSize + gap);
                if (i < 3) {
                    top = (maxSize - childSize * 2 - gap) / 2f;
                } else {
                    top = (gap + maxSize) / 2f;
                }
            } else if (size == 7) {
                // One centered image on top, then two full rows of three.
                if (i == 0) {
                    left = (maxSize - childSize) / 2f;
                    top = gap;
                } else if (i < 4) {
                    left = gap + (i - 1) * (childSize + gap);
                    top = gap * 2 + childSize;
                } else {
                    left = gap + (i - 4) * (childSize + gap);
                    top = gap * 3 + childSize * 2;
                }
            } else if (size == 8) {
                // A centered pair on top, then two full rows of three.
                if (i == 0) {
                    left = (maxSize - childSize * 2 - gap) / 2f;
                    top = gap;
                } else if (i == 1) {
                    left = (gap + maxSize) / 2f;
                    top = gap;
                } else if (i < 5) {
                    left = gap + (i - 2) * (childSize + gap);
                    top = gap * 2 + childSize;
                } else {
                    left = gap + (i - 5) * (childSize + gap);
                    top = gap * 3 + childSize * 2;
                }
            } else if (size == 9) {
                left = gap + i % 3 * (childSize + gap);
                if (i < 3) {
                    top = gap;
                } else if (i < 6) {
                    top = gap * 2 + childSize;
                } else {
                    top = gap * 3 + childSize * 2;
                }
            } else {
                // A single image, or more than nine, reaches this branch and is drawn at the
                // origin.
                left = 0;
                top = 0;
            }
            canvas.drawBitmap(bitmap, left, top, null);
        }

        return combined;
    }
}
