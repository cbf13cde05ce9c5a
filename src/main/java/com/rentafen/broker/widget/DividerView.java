/*
 * Draws one dashed line through the middle of the view, horizontal or vertical, with dash length,
 * gap, thickness and color read from XML attributes. The paint is built once in the constructor,
 * and onDraw only picks the line's axis from the stored orientation.
 */
package com.rentafen.broker.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class DividerView extends View {

    private Paint mPaint;
    public static int ORIENTATION_HORIZONTAL = 0;
    public static int ORIENTATION_VERTICAL = 1;
    private int orientation;

    public DividerView(Context context) {
        this(context, null);
    }

    public DividerView(Context context, AttributeSet attrs) {
        super(context, attrs);

        int dashGap;
        int dashLength;
        int dashThickness;
        int color;
        TypedArray typedAttr = context.getTheme().obtainStyledAttributes(attrs,
                R.styleable.DividerView,
                0, 0);

        try {
            // Defaults are raw pixels: 5 px dashes and gaps, 3 px thick, opaque black.
            dashGap = typedAttr.getDimensionPixelSize(R.styleable.DividerView_dashGap, 5);
            dashLength = typedAttr.getDimensionPixelSize(R.styleable.DividerView_dashLength, 5);
            dashThickness = typedAttr.getDimensionPixelSize(R.styleable.DividerView_dashThickness, 3);
            color = typedAttr.getColor(R.styleable.DividerView_color, 0xFF000000);
            // Any value other than ORIENTATION_HORIZONTAL draws vertically.
            orientation = typedAttr.getInt(R.styleable.DividerView_BK_orientation, ORIENTATION_HORIZONTAL);

        } finally {
            typedAttr.recycle();
        }

        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setColor(color);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(dashThickness);
        // Intervals alternate on and off from phase 0; with the defaults the pattern repeats every
        // 10 px, starting with a dash at the line's start.
        mPaint.setPathEffect(new DashPathEffect(new float[]{dashLength, dashGap}, 0));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (orientation == ORIENTATION_HORIZONTAL) {
            // The stroke is centered on this line, so a 3 px thickness covers y − 1.5 to y + 1.5.
            float y = getHeight() * 0.5f;
            canvas.drawLine(0, y, getWidth(), y, mPaint);
        } else {
            float x = getWidth() * 0.5f;
            canvas.drawLine(x, 0, x, getHeight(), mPaint);
        }
    }
}
