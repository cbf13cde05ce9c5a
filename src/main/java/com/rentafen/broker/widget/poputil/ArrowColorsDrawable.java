/*
 * Draws a rounded rectangle with a triangular arrow on one side as a single filled path. If the
 * arrow size is zero, it falls back to GradientDrawable's own drawing instead. The setters only
 * store values, and draw reads them on every call, computing the body rectangle and the three
 * arrow points from getBounds(). The body is pulled in by the arrow size on the arrow side and by
 * the shadow radius on the other sides, which leaves room for the shadow inside the bounds. The
 * fill is either one solid colour or a two-colour horizontal gradient that is rebuilt on every
 * draw.
 */
package com.rentafen.broker.widget.poputil;

import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.GradientDrawable;

/**
 * 带箭头的渐变背景Drawable
 */
class ArrowColorsDrawable extends GradientDrawable {

    /**
     * Fraction, clamped to 0..1 by its setter, that places the arrow tip along the width
     * (TOP/BOTTOM) or the height (LEFT/RIGHT).
     */
    private float mRelativePosition;

    /**
     * Compared with the ArrowColorsView direction constants; a value that matches no case leaves
     * the rectangle and points as the previous draw set them.
     */
    private int mArrowDirection;
    private float mCornerRadius;
    private float mSharpSize;
    /**
     * Inset applied to the non-arrow sides of the body; stays 0 unless setShadowLayer receives a
     * positive radius.
     */
    private float mShadowLayerRadius = 0;
    private Paint mPaint;
    //三个点用于构成箭头三角形
    private PointF[] mPointFs;
    private RectF mRect;
    private Path mPath;
    private int mBgColor;
    private int[] mBgColors;
    /**
     * When true, draw fills with a shader built from mBgColors, which must then hold at least two
     * colours.
     */
    private boolean isGradient;

    ArrowColorsDrawable() {
        init();
    }

    /**
     * 设置背景色
     * @param color
     */
    void setBgColor(int color) {
        mBgColor = color;
        // Also passed to GradientDrawable so that the plain super.draw path, used when the arrow
        // size is zero, shows the same colour.
        super.setColor(color);
    }

    /**
     * 是否使用渐变背景
     * @param gradientEnable
     */
    void setGradientEnable(boolean gradientEnable) {
        isGradient = gradientEnable;
    }

    /**
     * 设置渐变背景色
     * @param bgColors
     */
    void setBgColor(int[] bgColors) {
        this.mBgColors = bgColors;
    }

    @Override
    public void setCornerRadius(float radius) {
        mCornerRadius = radius;
        // Kept locally because draw needs the radius for both the arrow clamping and the rounded
        // body path.
        super.setCornerRadius(radius);
    }

    /**
     * 设置箭头方向
     * @param arrowDirection
     */
    void setArrowDirection(int arrowDirection) {
        mArrowDirection = arrowDirection;
    }

    /**
     * 相对位置
     * 比如箭头朝上时，0.5表示在中部，也就是根据View测量的宽的一半
     * @param relativePosition
     */
    void setRelativePosition(float relativePosition) {
        //取值范围 0 - 1
        relativePosition = Math.max(relativePosition, 0);
        // Example: 1.3 becomes 1 and -0.2 becomes 0, so the tip can never lie outside the side it
        // sits on.
        relativePosition = Math.min(relativePosition, 1);
        mRelativePosition = relativePosition;
    }

    /**
     * 单边长度
     * @param size
     */
    void setSharpSize(float size) {
        mSharpSize = size;
    }

    /**
     * 设置阴影半径和颜色
     * @param radius 阴影的大小
     * @param dx 水平偏移
     * @param dy 垂直偏移
     * @param shadowColor 阴影颜色
     */
    public void setShadowLayer(float radius, float dx, float dy, int shadowColor) {
        // A radius of zero or less is ignored, so a later call with 0 does not remove a shadow set
        // earlier.
        if (radius > 0) {
            mShadowLayerRadius = radius;
            mPaint.setShadowLayer(radius, dx, dy, shadowColor);
        }
    }

    private void init() {
        //抗锯齿
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        //填充
        mPaint.setStyle(Paint.Style.FILL);
        //设置抗锯齿
        mPaint.setAntiAlias(true);
        //矩形 用于绘制圆角矩形
        mRect = new RectF();
        //三角形
        mPointFs = new PointF[3];
        // The path and the three points are allocated once here and overwritten on every draw.
        mPath = new Path();
        mPointFs[0] = new PointF();
        mPointFs[1] = new PointF();
        mPointFs[2] = new PointF();
    }

    @Override
    public void draw(Canvas canvas) {
        // No arrow: GradientDrawable draws the plain rounded rectangle, and the gradient, shadow
        // and arrow fields are not used.
        if (mSharpSize == 0) {
            super.draw(canvas);
            return;
        }
        Rect bounds = getBounds();

        int left = bounds.left;
        int top = bounds.top;
        int right = bounds.right;
        int bottom = bounds.bottom;
        float radius = mCornerRadius;

        // Smallest offset allowed for the tip, corner radius plus half the arrow base, so that the
        // base does not reach into a rounded corner.
        final float arrowPadding = radius + mSharpSize;

        switch (mArrowDirection) {
            case ArrowColorsView.TOP:
                top = (int) (top + mSharpSize);
                // radius is reused to hold the tip's offset from the left edge.
                radius = mRelativePosition * bounds.width();
                // Upper limit for the tip. Example: width 200, position 0.5, arrow 18, corner 10
                // gives offset 100, within 28..172, so the tip is at x=100 and the base runs from
                // 82 to 118.
                float widthPadding = right - mSharpSize - mCornerRadius;
                if (radius > widthPadding) {
                    radius = widthPadding;
                }
                // The lower clamp runs after the upper one, so when the bounds are too small for
                // both, the lower limit wins.
                if (radius < arrowPadding) {
                    radius = arrowPadding;
                }
                mPointFs[0].set(bounds.left + radius, bounds.top);
                mPointFs[1].set(mPointFs[0].x - mSharpSize, top);
                mPointFs[2].set(mPointFs[0].x + mSharpSize, top);
                // The top is already lowered by the arrow size; the shadow inset goes on the
                // remaining three sides only.
                mRect.set(left + mShadowLayerRadius, top,
                        right - mShadowLayerRadius, bottom - mShadowLayerRadius);
                break;
            case ArrowColorsView.LEFT:
                left = (int) (left + mSharpSize);
                radius = mRelativePosition * bounds.height();
                // Same clamping as TOP, measured down the height, with the tip offset counted from
                // bounds.top.
                float heightPadding = bottom - mSharpSize - mCornerRadius;
                if (radius > heightPadding) {
                    radius = heightPadding;
                }
                if (radius < arrowPadding) {
                    radius = arrowPadding;
                }
                mPointFs[0].set(bounds.left, radius + bounds.top);
                mPointFs[1].set(left, mPointFs[0].y - mSharpSize);
                mPointFs[2].set(left, mPointFs[0].y + mSharpSize);
                mRect.set(left, top + mShadowLayerRadius,
                        right - mShadowLayerRadius, bottom - mShadowLayerRadius);
                break;
            case ArrowColorsView.RIGHT:
                right = (int) (right - mSharpSize);
                radius = mRelativePosition * bounds.height();
                // Despite its name, widthPadding holds the vertical limit here, the same as in the
                // LEFT case.
                widthPadding = bottom - mSharpSize - mCornerRadius;
                if (radius > widthPadding) {
                    radius = widthPadding;
                }
                if (radius < arrowPadding) {
                    radius = arrowPadding;
                }
                mPointFs[0].set(bounds.right, radius + bounds.top);
                mPointFs[1].set(right, mPointFs[0].y - mSharpSize);
                mPointFs[2].set(right, mPointFs[0].y + mSharpSize);
                mRect.set(left + mShadowLayerRadius, top + mShadowLayerRadius,
                        right, bottom - mShadowLayerRadius);
                break;
            case ArrowColorsView.BOTTOM:
                // The body bottom is raised by the arrow size, and the tip sits on bounds.bottom.
                bottom = (int) (bottom - mSharpSize);
                radius = mRelativePosition * bounds.width();
                widthPadding = right - mSharpSize - mCornerRadius;
                if (radius > widthPadding) {
                    radius = widthPadding;
                }
                if (radius < arrowPadding) {
                    radius = arrowPadding;
                }
                mPointFs[0].set(bounds.left + radius, bounds.bottom);
                mPointFs[1].set(mPointFs[0].x - mSharpSize, bottom);
                mPointFs[2].set(mPointFs[0].x + mSharpSize, bottom);
                mRect.set(left + mShadowLayerRadius, top + mShadowLayerRadius,
                        right - mShadowLayerRadius, bottom);
                break;
        }
        mPath.reset();
        // The rounded body and the triangle are added as separate subpaths, and one drawPath fills
        // both together; the triangle's base lies on the body edge.
        mPath.addRoundRect(mRect, mCornerRadius, mCornerRadius, Path.Direction.CW);
        mPath.moveTo(mPointFs[0].x, mPointFs[0].y);
        mPath.lineTo(mPointFs[1].x, mPointFs[1].y);
        mPath.lineTo(mPointFs[2].x, mPointFs[2].y);
        // Returning to the tip closes the triangle.
        mPath.lineTo(mPointFs[0].x, mPointFs[0].y);
        if (isGradient) {
            // Throws IllegalArgumentException for fewer than two colours; only the first two are
            // ever used.
            if (mBgColors == null || mBgColors.length == 0 || mBgColors.length < 2) {
                throw new IllegalArgumentException("请初始化渐变颜色数组");
            }
            // The gradient runs horizontally from x=0 to the body's right edge at mid-height, and
            // CLAMP repeats the end colours beyond those points.
            LinearGradient gradient = new LinearGradient(0, mRect.bottom / 2, mRect.right,
                    mRect.bottom / 2, mBgColors[0], mBgColors[1], Shader.TileMode.CLAMP);
            mPaint.setShader(gradient);
        } else {
            mPaint.setColor(mBgColor);
        }
        canvas.drawPath(mPath, mPaint);
    }
}
