/*
 * Builds a horizontal form row. A left title area holding a required star, the title text and an
 * optional icon is inflated and inserted first, and children declared in layout XML follow it on
 * the right. Styled attributes set sizes, colours and switches before the left area is built, and
 * a 1-pixel divider is drawn along the bottom unless it is hidden. When the error option is on,
 * each added content child is wrapped in a vertical box with a hidden error text below it, which
 * the setErrorTvMsg methods show or hide. A posted task widens the icon's touch area after layout.
 */
package com.rentafen.broker.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.rentafen.broker.widget.filterbar.util.DisplayUtil;

public class InputItem extends LinearLayout{

    /**
     * Widths in pixels read from attributes. A value of 0 means unset and leaves the title view's
     * own sizing in place.
     */
    protected float areaWidth,leftLayoutWidth, maxAreaWidth;//标题区域宽度
    protected int backGroundColor,lineColor;//item背景色，底部分隔线颜色
    /**
     * paddingRight is reused in three places: the row's right padding, the divider's inset at both
     * ends, and the error text's default right padding.
     */
    protected float paddingRight,errorViewPaddingTop;//右侧padding
    protected int expandPadding;
    /**
     * required defaults to true, so the star shows unless the attribute turns it off. The other
     * switches default to false.
     */
    protected boolean required,forbidAble,LineHide,customAble,customPadding;//必填*可见，禁止，分隔线开关，可自定义右侧的样式
    // 添加错误信息提示
    protected boolean inputItemErrorAble;//开启错误提示

    protected ImageView titleIcon;
    protected View starTv;//必填*
    protected TextView titleTv,errorTv;//标题，错误消息提醒
    protected Drawable titleIconDrawable;
    protected String titleName;

    protected OnClickListener mTitleIconClickListener;

    public InputItem(Context context) {
        this(context,null);
    }

    public InputItem(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public InputItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attributes and paddings must be read before initView uses them. The paint is made only
        // when the divider is shown; setLineHide creates it later if the divider is turned back
        // on.
        init(context, attrs);
        initView(context);
        if (!LineHide) {
            initPaint();
        }
    }

    @Override
    public void setOrientation(int orientation) {
        super.setOrientation(HORIZONTAL);
    }

    /**
     * 初始化自定义属性
     *
     * @param context context
     * @param attrs attrs
     */
    private void init(Context context, AttributeSet attrs) {

        if (attrs != null) {
            TypedArray typedarray = context.obtainStyledAttributes(attrs, R.styleable.InputItemStyleable);
            areaWidth = typedarray.getDimension(R.styleable.InputItemStyleable_areaWidth, 0);
            leftLayoutWidth = typedarray.getDimension(R.styleable.InputItemStyleable_leftLayoutWidth, 0);
            maxAreaWidth = typedarray.getDimension(R.styleable.InputItemStyleable_maxAreaWidth, 0);
            backGroundColor = typedarray.getColor(R.styleable.InputItemStyleable_backGroundColor,
                    ContextCompat.getColor(getContext(),R.color.WhiteColor));
            required = typedarray.getBoolean(R.styleable.InputItemStyleable_required, true);
            forbidAble = typedarray.getBoolean(R.styleable.InputItemStyleable_forbidAble, false);
            LineHide = typedarray.getBoolean(R.styleable.InputItemStyleable_LineHide, false);
            customAble = typedarray.getBoolean(R.styleable.InputItemStyleable_customAble, false);
            inputItemErrorAble = typedarray.getBoolean(R.styleable.InputItemStyleable_inputItemErrorAble, false);
            lineColor = typedarray.getColor(R.styleable.InputItemStyleable_lineColor,
                    ContextCompat.getColor(getContext(), R.color.brokerLine94Color));
            titleIconDrawable = typedarray.getDrawable(R.styleable.InputItemStyleable_titleIcon);
            titleName = typedarray.getString(R.styleable.InputItemStyleable_titleName);
            customPadding = typedarray.getBoolean(R.styleable.InputItemStyleable_customPadding, false);
            typedarray.recycle();
        }

        // These values are computed even without attributes, so a row built in code still gets the
        // default top, bottom and right padding.
        paddingRight = DisplayUtil.dip2px(getContext(),16);
        errorViewPaddingTop = DisplayUtil.dip2px(getContext(), 6);
        float paddingTop = DisplayUtil.dip2px(getContext(),13);
        float paddingBottom = DisplayUtil.dip2px(getContext(),13);
        expandPadding = (int)DisplayUtil.dip2px(getContext(), 16);
        // With customPadding set, whatever padding the view already has is kept.
        if (customPadding) {
            return;
        }
        setPadding(0, (int)paddingTop, (int)paddingRight, (int)paddingBottom);
    }

    /**
     * 初始化左侧的view
     *
     * @param context context
     */
    private void initView(final Context context) {

        setBackgroundColor(backGroundColor);

        // 左侧
        int layoutId = R.layout.broker_widget_input_item_left;
        // Besides choosing the other left layout here, customAble also zeroes the vertical padding
        // before the first draw below.
        if (customAble) {
            layoutId = R.layout.broker_widget_input_item_left_for_custom;
        }

        View inPutItemLeft = View.inflate(context, layoutId, null);
        View leftAreaV = inPutItemLeft.findViewById(R.id.leftArea);
        if (leftLayoutWidth > 0) {
            leftAreaV.setLayoutParams(new ViewGroup.LayoutParams((int)leftLayoutWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        titleTv = (TextView) inPutItemLeft.findViewById(R.id.titleTV);
        titleIcon = (ImageView) inPutItemLeft.findViewById(R.id.titleIcon);
        starTv = inPutItemLeft.findViewById(R.id.starTv);

        if (areaWidth > 0) {
            titleTv.setWidth((int) areaWidth);
            // Example: areaWidth 80 px with maxAreaWidth 0 gives a width and max width of 80 px.
            // With maxAreaWidth 120 px the max width becomes 120 px instead.
            if (maxAreaWidth == 0) {
                titleTv.setMaxWidth((int) areaWidth);
            } else {
                titleTv.setMaxWidth((int) maxAreaWidth);
            }
        }

        if (required) {
            starTv.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the star's space, so the titles of required and
            // optional rows start at the same place.
            starTv.setVisibility(View.INVISIBLE);
        }

        if (null != titleIconDrawable) {
            titleIcon.setVisibility(View.VISIBLE);
            titleIcon.setBackground(titleIconDrawable);
        } else {
            titleIcon.setVisibility(View.INVISIBLE);
        }

        if (forbidAble) {
            titleTv.setTextColor(ContextCompat.getColor(getContext(),R.color.brokerLightGrayColor));
        }
        if (!TextUtils.isEmpty(titleName)) {
            titleTv.setText(titleName);
        }

        // Index 0 goes through the overridden addView, which adds the left area unwrapped even in
        // error mode, so it stays ahead of any XML children.
        this.addView(inPutItemLeft, 0);

        // 对于自定义的View，设置上下padding为0
        if (customAble) {
            // Runs once before the first draw and drops the top and bottom padding set in init,
            // keeping only the right padding. The listener removes itself and returns true so
            // drawing goes ahead.
            getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    setPadding(0,0,(int)paddingRight,0);
                    getViewTreeObserver().removeOnPreDrawListener(this);
                    return true;
                }
            });
        }

        titleIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The drawable check keeps rows without an icon from firing the callback, even
                // through the widened touch area.
                if (mTitleIconClickListener != null && titleIconDrawable != null) {
                    mTitleIconClickListener.onClick(v);
                }
            }
        });

        //扩大图标点击区域
        expandTouchArea();
    }

    private Paint mPaint;
    private void initPaint() {
        mPaint = new Paint();
        // 抗锯齿
        mPaint.setAntiAlias(true);
        // 画笔颜色
        mPaint.setColor(lineColor);
        // 风格：填充
        mPaint.setStyle(Paint.Style.FILL);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (!LineHide) {
            // Draws a 1-pixel strip on the last row of pixels, inset by paddingRight at both ends.
            // For a 1080 px wide row with paddingRight of 48 px it spans x 48 to 1032.
            canvas.drawRect(paddingRight, getMeasuredHeight() - 1, getMeasuredWidth() - paddingRight,
                    getMeasuredHeight(), mPaint);
        }

    }    public void setOnTitleIconClickListener(OnClickListener listener) {
        mTitleIconClickListener = listener;
    }


    public float getAreaWidth() {
        return areaWidth;
    }

    /**
     * This and the other setters that only assign a field store the value and nothing else. The
     * views and paint set up in the constructor are neither updated nor redrawn.
     */
    public void setAreaWidth(float areaWidth) {
        this.areaWidth = areaWidth;
    }

    public float getMaxAreaWidth() {
        return maxAreaWidth;
    }

    public void setMaxAreaWidth(float maxAreaWidth) {
        this.maxAreaWidth = maxAreaWidth;
    }

    public int getBackGroundColor() {
        return backGroundColor;
    }

    public void setBackGroundColor(int backGroundColor) {
        this.backGroundColor = backGroundColor;
    }

    public Boolean getRequired() {
        return required;
    }

    /**
     * Updates the star at once. The Boolean parameter is unboxed, so passing null throws a
     * NullPointerException.
     */
    public void setRequired(Boolean required) {
        this.required = required;
        if (required) {
            starTv.setVisibility(View.VISIBLE);
        } else {
            starTv.setVisibility(View.INVISIBLE);
        }
    }

    public Boolean getCustomAble() {
        return customAble;
    }

    public void setCustomAble(Boolean customAble) {
        this.customAble = customAble;
    }

    public Boolean getLineHide() {
        return LineHide;
    }

    public void setLineHide(Boolean lineHide) {
        LineHide = lineHide;
        // Creates the paint lazily when the divider is turned on for a row that was built with it
        // hidden. No redraw is requested, so the change shows on the next draw.
        if (!LineHide && mPaint == null) {
            initPaint();
        }
    }

    public Boolean getForbidAble() {
        return forbidAble;
    }

    public void setForbidAble(Boolean forbidAble) {
        this.forbidAble = forbidAble;
    }

    public int getLineColor() {
        return lineColor;
    }

    public void setLineColor(int lineColor) {
        this.lineColor = lineColor;
    }

    public void setPaddingRight(float paddingRight) {
        this.paddingRight = paddingRight;
    }

    public Drawable getTitleIconDrawable() {
        return titleIconDrawable;
    }

    public void setTitleIconDrawable(Drawable titleIconDrawable) {
        this.titleIconDrawable = titleIconDrawable;
    }

    public String getTitleName() {
        return titleName;
    }

    public void setTitleName(String titleName) {
        this.titleName = titleName;
    }

    public TextView getTitleTv() {
        return titleTv;
    }

    public void setTitleTv(TextView titleTv) {
        this.titleTv = titleTv;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // This only logs. Nothing is removed, and every child added at a nonzero index still gets
        // its own wrapper.
        if (inputItemErrorAble && getChildCount() > 1) {
            Log.e("InputItem", "inputItemErrorAble only use one child");
        }
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // The other addView overloads of ViewGroup end up in this one, so XML children, views
        // added in code and the left area all pass through here.
        if (inputItemErrorAble) {
            addErrorView(child, index, params);
        } else {
            super.addView(child, index, params);
        }
    }

    /**
     * 增加错误提示view
     */
    private void addErrorView(View child, int index, ViewGroup.LayoutParams params) {
        // Index 0 is treated as the left title area and is added unwrapped.
        if (index == 0) {  //inputitem左侧layout
            super.addView(child, index, params);
        } else {
            // The MATCH_PARENT params set here are replaced by the params passed to super.addView
            // below whenever those are not null. The child itself is added to the wrapper without
            // them.
            LinearLayout llContent = new LinearLayout(getContext());
            llContent.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            llContent.setOrientation(VERTICAL);

            //添加正常业务逻辑
            llContent.addView(child);
            //添加错误提示layout
            errorTv = new TextView(getContext());
            // errorTv is reassigned for each wrapped child, so the error methods act on the last
            // one. It starts GONE and sits errorViewPaddingTop below the content.
            LinearLayout.LayoutParams tvParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1);
            tvParams.topMargin = (int) errorViewPaddingTop;
            errorTv.setLayoutParams(tvParams);
            errorTv.setTextSize(14);
            errorTv.setTextColor(getResources().getColor(R.color.brokerErrorColor));
            errorTv.setVisibility(GONE);
            llContent.addView(errorTv);

            super.addView(llContent, index, params);
        }
    }

    /**
     *
     * @param msg 错误提示内容
     * @param gravity 错误提示位置
     */
    public void setErrorTvMsg(String msg, int gravity) {
        // Does nothing unless error mode is on. In error mode it needs a wrapped content child,
        // because errorTv is created only in addErrorView. A null or empty message hides the text.
        if (inputItemErrorAble) {
            if (TextUtils.isEmpty(msg)) {
                errorTv.setVisibility(GONE);
            } else {
                errorTv.setVisibility(VISIBLE);
                errorTv.setGravity(gravity);
                errorTv.setPadding(0, 0, (int) paddingRight, 0);
                errorTv.setText(msg);
            }
        }
    }

    /**
     * Works like setErrorTvMsg but always aligns right and uses the caller's right padding in
     * pixels instead of paddingRight.
     */
    public void setRightErrorTvMsg(String msg, int rightPadding) {
        if (inputItemErrorAble) {
            if (TextUtils.isEmpty(msg)) {
                errorTv.setVisibility(GONE);
            } else {
                errorTv.setVisibility(VISIBLE);
                errorTv.setGravity(Gravity.RIGHT);
                errorTv.setPadding(0, 0, rightPadding, 0);
                errorTv.setText(msg);
            }
        }
    }

    public void setErrorMsgGone() {
        if (inputItemErrorAble) {
            errorTv.setVisibility(GONE);
        }
    }

    private void expandTouchArea() {
        // Posted so the icon's hit rectangle is read after layout, when it has real bounds.
        post(new Runnable() {
            @Override
            public void run() {
                Rect rect = new Rect();
                titleIcon.getHitRect(rect);
                // The area grows 30 px to the left and by expandPadding up and down; the right
                // edge stays where it is.
                rect.left -= 30;
                rect.right += 0;
                rect.top -= expandPadding;
                rect.bottom += expandPadding;
                TouchDelegate touchDelegate = new TouchDelegate(rect, titleIcon);
                // A view holds a single touch delegate, so this replaces any delegate already set
                // on the row.
                InputItem.this.setTouchDelegate(touchDelegate);
            }
        });
    }
}
