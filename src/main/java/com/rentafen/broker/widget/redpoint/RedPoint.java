/*
 * A text view styled as a rounded badge with white, single-line, centered text that is cut off at
 * the end. Its radius and color come from XML attributes or from setters. Before each draw, a
 * listener makes the width equal the height and fills in a default radius when none was given. It
 * then reapplies the shared GradientDrawable as the background.
 */
package com.rentafen.broker.widget.redpoint;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewTreeObserver;

import androidx.appcompat.widget.AppCompatTextView;

import com.rentafen.broker.widget.R;
import com.dortefen.house.unify.utils.UIUtils;

public class RedPoint extends AppCompatTextView {
    private int redRadius = 0;
    private int pointColor = 0;
    private GradientDrawable gradientDrawable;
    private int height;
    /**
     * Kept for UIUtils.dp2px calls made from the listener and the setters.
     */
    private Context context;


    public RedPoint(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public RedPoint(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        setAttrs(attrs);
        init();
    }

    public RedPoint(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        setAttrs(attrs);
        init();
    }

    void init() {
        gradientDrawable = new GradientDrawable();
        setGravity(Gravity.CENTER);
        setMaxLines(1);
        setTextColor(this.getResources().getColor(R.color.WhiteColor));
        setEllipsize(TextUtils.TruncateAt.END);
        setPadding(3, 3, 3, 3);
        // Runs before every draw, so the square shape and the background follow size changes;
        // returning true lets the draw go ahead.
        getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                height = getHeight();
                if (getWidth() != height) {
                    setWidth(height);
                }
                // Zero means no radius was set; the derived value is stored, so later height
                // changes keep it. For example, height 21 gives dp2px(context, 10) through integer
                // division.
                if (redRadius == 0) {
                    redRadius = UIUtils.dp2px(context, height / 2);
                }
                gradientDrawable.setCornerRadius(redRadius);
                // pointColor holds a color resource id, not a color value; zero leaves the
                // drawable's color untouched.
                if (pointColor != 0) {
                    gradientDrawable.setColor(getResources().getColor(pointColor));
                }
                setBackground(gradientDrawable);
                return true;
            }
        });
    }

    void setAttrs(AttributeSet attrs) {
        TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.RedPointAttr);
        redRadius = array.getDimensionPixelSize(R.styleable.RedPointAttr_red_radius, 0);
        pointColor = array.getResourceId(R.styleable.RedPointAttr_point_color, 0);
        array.recycle();
    }

    /**
     * Passing 0 applies half of the height seen at the last pre-draw, which is 0 before the first
     * draw. The field stays 0, so the next pre-draw recomputes the radius.
     */
    public void setRedRadius(int redRadius) {
        this.redRadius = redRadius;
        int radius = redRadius == 0 ? UIUtils.dp2px(context, height / 2) : redRadius;
        gradientDrawable.setCornerRadius(radius);
    }


    /**
     * Expects a color resource id, which is resolved here and again on every pre-draw.
     */
    public void setPointColor(int pointColor) {
        this.pointColor = pointColor;
        gradientDrawable.setColor(this.getResources().getColor(pointColor));
    }
}
