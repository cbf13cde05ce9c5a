/*
 * Builds a vertical form row that puts a header (required star, optional icon, title and optional
 * right text) above whatever children are declared inside it, and draws a 1px divider along the
 * bottom. The constructor reads attributes first, then initView inflates the header at index 0 and
 * registers a one-time pre-draw pass that gives every other child a left margin equal to the right
 * padding. The divider paint is created only when LineHide is false, and onDraw checks the same
 * flag before using it.
 */
package com.rentafen.broker.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.rentafen.broker.widget.filterbar.util.DisplayUtil;

/**
 * desc   : 带标题栏和底部分割线的 item，其余子 view 左侧对齐缩进
 */

public class TextAreaItem extends LinearLayout {

    /**
     * Boxed Booleans keep these field defaults when no attribute set is given.
     */
    private Boolean required = true;
    private Drawable titleIconDrawable;
    private String rightText;
    private float areaWidth;
    private float maxAreaWidth;
    private int lineColor;
    private Paint mPaint;
    private Boolean LineHide = false;
    private Boolean forbidAble = false;
    private float paddingRight;
    private int backGroundColor;
    private String titleName;

    public TextAreaItem(Context context) {
        this(context, null);
    }

    public TextAreaItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TextAreaItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
        initView(context);
        if (!LineHide) {
            initPaint();
        }
    }

    private void init(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.InputItemStyleable);
            // The 270 fallbacks are raw pixels, since getDimension returns pixels.
            areaWidth = array.getDimension(R.styleable.InputItemStyleable_areaWidth, 270);
            maxAreaWidth = array.getDimension(R.styleable.InputItemStyleable_maxAreaWidth, 270);
            backGroundColor = array.getColor(R.styleable.InputItemStyleable_backGroundColor, ContextCompat.getColor(getContext(), R.color.WhiteColor));
            required = array.getBoolean(R.styleable.InputItemStyleable_required, true);
            forbidAble = array.getBoolean(R.styleable.InputItemStyleable_forbidAble, false);
            LineHide = array.getBoolean(R.styleable.InputItemStyleable_LineHide, false);
            lineColor = array.getColor(R.styleable.InputItemStyleable_lineColor, ContextCompat.getColor(getContext(), R.color.brokerLine94Color));
            titleIconDrawable = array.getDrawable(R.styleable.InputItemStyleable_titleIcon);
            titleName = array.getString(R.styleable.InputItemStyleable_titleName);
            rightText = array.getString(R.styleable.InputItemStyleable_rightText);
            array.recycle();
        }
        // The 16dp right padding is reused as the children's left indent and as the divider's
        // inset at both ends.
        paddingRight = DisplayUtil.dip2px(getContext(), 16);
        float paddingTop = DisplayUtil.dip2px(getContext(), 13);
        float paddingBottom = DisplayUtil.dip2px(getContext(), 13);
        setPadding(0, (int) paddingTop, (int) paddingRight, (int) paddingBottom);
        setOrientation(VERTICAL);
    }

    private void initView(Context context) {

        setBackgroundColor(backGroundColor);
        // Inflated without a parent, so layout attributes on the header's root view are not
        // applied.
        View headView = View.inflate(context, R.layout.broker_widget_input_item_top, null);
        TextView titleTv = headView.findViewById(R.id.titleTV);
        TextView rightTV = headView.findViewById(R.id.rightTv);
        ImageView titleIV = headView.findViewById(R.id.titleIcon);
        View starTv = headView.findViewById(R.id.starTv);
        titleTv.setWidth((int) areaWidth);
        titleTv.setMaxWidth((int) maxAreaWidth);
        // INVISIBLE rather than GONE keeps the star's space in the header; the icon below is
        // handled the same way.
        if (required) {
            starTv.setVisibility(VISIBLE);
        } else {
            starTv.setVisibility(INVISIBLE);
        }

        if (titleIconDrawable != null) {
            titleIV.setVisibility(VISIBLE);
            titleIV.setBackground(titleIconDrawable);
        } else {
            titleIV.setVisibility(INVISIBLE);
        }

        if (forbidAble) {
            titleTv.setTextColor(ContextCompat.getColor(getContext(), R.color.brokerLightGrayColor));
        }

        if (!TextUtils.isEmpty(titleName)) {
            titleTv.setText(titleName);
        }

        // Right text is GONE when empty, giving its space back to the header.
        if (!TextUtils.isEmpty(rightText)) {
            rightTV.setVisibility(VISIBLE);
            rightTV.setText(rightText);
        } else {
            rightTV.setVisibility(GONE);
        }


        // Index 0 puts the header before children declared in XML, which the inflater adds after
        // the constructor returns.
        addView(headView, 0);

        // Waits until the first draw because XML children are not present yet in the constructor;
        // it skips index 0, the header, and the cast relies on LinearLayout giving children
        // MarginLayoutParams.
        getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                int count = getChildCount();
                for (int i = 1; i < count; i++) {
                    View child = getChildAt(i);
                    ViewGroup.MarginLayoutParams params = (MarginLayoutParams) child.getLayoutParams();
                    params.leftMargin = (int) paddingRight;
                    child.setLayoutParams(params);
                }
                // Removed after one pass, so children added later get no indent.
                getViewTreeObserver().removeOnPreDrawListener(this);
                return true;
            }
        });
    }

    private void initPaint() {
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setColor(lineColor);
        mPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!LineHide) {
            // Draws a strip 1px tall on the last pixel row, inset by paddingRight at both ends.
            canvas.drawRect(paddingRight, getMeasuredHeight() - 1, getMeasuredWidth() - paddingRight, getMeasuredHeight(), mPaint);
        }
    }
}
