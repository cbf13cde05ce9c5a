package com.rentafen.broker.widget.combinebitmap.layout;

import android.graphics.Bitmap;

/**
 * 图片合成布局管理类
 */
public interface ILayoutManager {

    /**
     * 图片合成(宫格形)
     *
     * @param maxSize 总宽高
     * @param childSize 每个子视图宽高
     * @param gap 图片间隔
     * @param bgColor 背景颜色
     * @param bitmaps 图片集合
     */
    Bitmap combineBitmap(int maxSize, int childSize, int gap, int bgColor, Bitmap[] bitmaps);

}
