/*
 * A LinearLayout whose background is an arrow-shaped bubble. Its setters only store values in
 * fields; refreshView then builds a new ArrowColorsDrawable from those fields and installs it as
 * the background, so changes take effect only after refreshView is called. By default the arrow is
 * 18 long, points up from the middle, and sits on a red body with square corners and no shadow.
 */
package com.rentafen.broker.widget.poputil;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 带箭头的View
 */
public class ArrowColorsView extends LinearLayout {

    /**
     * Direction values passed through to ArrowColorsDrawable and matched in its draw switch.
     */
    public static final int LEFT = 1;
    public static final int TOP = 2;
    public static final int RIGHT = 3;
    public static final int BOTTOM = 4;

    //箭头锐角的尖角大小
    private float mSharpSize = 18f;
    private boolean isGradient = false;
    private int mBgColor = Color.RED;
    private float mCornerRadius = 0f;
    private float mRelativePosition = 0.5f;
    private float mShadowLayerRadius = 0;
    private float mDx = 0.0f;
    private float mDy = 0.0f;
    private int mShadowColor = Color.TRANSPARENT;
    private int mArrowDirection = TOP;
    /**
     * Used only when isGradient is true; if it holds fewer than two colours, the drawable throws
     * when it draws.
     */
    private int[] mBgColors;
    /**
     * The drawable currently set as the background; replaced by each refreshView call.
     */
    ArrowColorsDrawable bd;

    public ArrowColorsView(Context context) {
        super(context);
    }

    public ArrowColorsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ArrowColorsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    /**
     * 设置箭头尖角长度
     *
     * @param sharpSize 相关值
     */
    public void setSharpSize(float sharpSize) {
        this.mSharpSize = sharpSize;
    }

    public float getSharpSize(){
        return mSharpSize;
    }

    /**
     * 设置背景色
     *
     * @param bgColor 颜色
     */
    public void setBgColor(int bgColor) {
        this.mBgColor = bgColor;
    }

    /**
     * 设置渐变背景色
     *
     * @param bgColors 颜色数组
     */
    public void setBgColors(int[] bgColors) {
        this.mBgColors = bgColors;
    }

    /**
     * 设置圆角
     *
     * @param cornerRadius 相关值
     */
    public void setCornerRadius(float cornerRadius) {
        this.mCornerRadius = cornerRadius;
    }

    /**
     * 设置相对位置
     *
     * @param relativePosition 相关值
     */
    public void setRelativePosition(float relativePosition) {
        // Not clamped here; the drawable limits the value to 0..1.
        this.mRelativePosition = relativePosition;
    }

    /**
     * 设置渐变
     *
     * @param gradient 是否渐变
     */
    public void setGradient(boolean gradient) {
        isGradient = gradient;
    }


    /**
     * 设置箭头方向 左上右下
     *
     * @param direction 相关值
     */
    public void setArrowDirection(int direction) {
        mArrowDirection = direction;
    }

    /**
     * 设置背景阴影
     *
     * @param radius      radius
     * @param dx          偏移
     * @param dy          偏移
     * @param shadowColor 阴影色
     */
    public void setShadowLayer(float radius, float dx, float dy, int shadowColor) {
        // A radius of zero or less is ignored by the drawable, so no shadow is drawn.
        mShadowLayerRadius = radius;
        mDx = dx;
        mDy = dy;
        mShadowColor = shadowColor;
    }

    public void refreshView() {
        // A fresh drawable is built on every call, so values set earlier are applied all at once.
        bd = new ArrowColorsDrawable();
        bd.setSharpSize(mSharpSize);
        bd.setGradientEnable(isGradient);
        // Only one colour source is handed over, depending on the gradient flag.
        if (isGradient) {
            bd.setBgColor(mBgColors);
        } else {
            bd.setBgColor(mBgColor);
        }
        bd.setShadowLayer(mShadowLayerRadius, mDx, mDy, mShadowColor);
        bd.setArrowDirection(mArrowDirection);
        bd.setCornerRadius(mCornerRadius);
        bd.setRelativePosition(mRelativePosition);

        setBackground(bd);
    }
}
