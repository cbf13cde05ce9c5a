/*
 * Merges up to four bitmaps into a maxSize square with gap-wide margins, center-cropping each one
 * with ThumbnailUtils to sizes built from childSize. One image becomes a childSize square at (gap,
 * gap), and two become tall columns side by side. With three, the first is a tall left column and
 * the other two stack on the right; four form a 2x2 grid.
 */
package com.rentafen.broker.widget.combinebitmap.layout;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.media.ThumbnailUtils;

/**
 * 宫格图片布局管理 - 微信风格（大宫格）
 *
 * 和 {@link WechatLayoutManager} 的区别，主要是3张的布局，是偏左边的，撑满整张图的。
 *
 */
public class WXLayoutManager2 implements ILayoutManager {

    @Override
    public Bitmap combineBitmap(int maxSize, int childSize, int gap, int bgColor,
            Bitmap[] bitmaps) {
        Bitmap combined = Bitmap.createBitmap(maxSize, maxSize, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(combined);
        // A bgColor of 0 is taken as unset and replaced by white.
        canvas.drawColor(bgColor == 0 ? Color.WHITE : bgColor);
        // The layouts hold at most four images; later ones are left out.
        int size = Math.min(bitmaps.length, 4);
        for (int i = 0; i < size; i++) {
            Bitmap bitmap = bitmaps[i];
            if (bitmap == null) {
                continue;
            }
            float left;
            float top;
            if (size == 1) {
                left = gap;
                top = gap;
                bitmap = ThumbnailUtils.extractThumbnail(bitmap, childSize, childSize);
            } else if (size == 2) {
                // The column height maxSize - 2 * gap spans the space between the margins. For
                // example, maxSize 100, gap 4 and childSize 44 give 44x92 columns at left 4 and
                // left 52.
                left = gap + (childSize + gap) * i;
                top = gap;
                bitmap = ThumbnailUtils.extractThumbnail(bitmap, childSize, maxSize - gap * 2);
            } else if (size == 3) {
                if (i == 0) {
                    left = gap;
                    top = gap;
                    bitmap = ThumbnailUtils.extractThumbnail(bitmap, childSize, maxSize - gap * 2);
                } else {
                    left = gap * 2 + childSize;
                    // Index 1 sits at the top margin, and index 2 sits one childSize + gap lower.
                    top = gap + (i - 1) * (childSize + gap);
                    bitmap = ThumbnailUtils.extractThumbnail(bitmap, childSize, childSize);
                }
            } else if (size == 4) {
                // i % 2 picks the column and i < 2 picks the row.
                left = gap + i % 2 * (childSize + gap);
                if (i < 2) {
                    top = gap;
                } else {
                    top = gap * 2 + childSize;
                }
                bitmap = ThumbnailUtils.extractThumbnail(bitmap, childSize, childSize);
            } else {
                left = 0;
                top = 0;
                bitmap = null;
            }
            canvas.drawBitmap(bitmap, left, top, null);
        }
        return combined;
    }
}
