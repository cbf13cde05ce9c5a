/*
 * Notice bar view built from a layout with a title, an action text and a close button, coloured by
 * one of five modes. The XML constructors read styled attributes into fields first, then initView
 * inflates the layout and applies those fields through the public setters. The one-argument
 * constructor skips the attribute step, so every field keeps its Java default. The close button
 * calls the close listener or, if none is set, hides the inner root. The action text only notifies
 * its listener.
 */
package com.rentafen.broker.widget.notice;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.rentafen.broker.widget.R;

/**
 * @describe: 通知栏
 */
public class NoticeBar extends RelativeLayout {
    /**
     * Mode value matching a NoticeBarMode constant. Any other value falls back to the normal
     * colours.
     */
    private int mode;
    private String content;
    private String ellipsize;
    /**
     * Maximum number of title lines. It defaults to 1 from XML but to 0 when the one-argument
     * constructor is used.
     */
    private int maxLine;
    /**
     * Whether the close button and the action text are shown. These also gate setContentMaxLine.
     * Neither is changed by setActionBtnVisibility.
     */
    private boolean closable;
    private boolean actionBtn;
    private String actionBtnText;

    private ConstraintLayout clRoot;
    private TextView tvNoticeTitle;
    private TextView tvNoticeAction;
    private ImageButton ibNoticeClose;

    private OnActionClickListener onActionClickListener;
    private OnCloseClickListener onCloseClickListener;

    /**
     * Without attributes, closable and actionBtn are false and maxLine is 0. The result is that
     * both buttons are hidden, and setContentMaxLine leaves the title's line limit untouched.
     */
    public NoticeBar(Context context) {
        super(context);
        initView(context);
    }

    public NoticeBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initTypedArray(context, attrs,0,0);
        initView(context);
    }

    public NoticeBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initTypedArray(context, attrs,defStyleAttr,0);
        initView(context);
    }

    public NoticeBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initTypedArray(context, attrs,defStyleAttr, defStyleRes);
        initView(context);
    }

    /**
     * 初始化获取对应类型参数
     * */
    private void initTypedArray(Context context, @Nullable AttributeSet attrs, int mStyleAttr, int mStyleRe) {
        // attrs may be null here, in which case only the style defaults and the fallback values
        // below apply.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.BrokerNoticeBar, mStyleAttr, mStyleRe);

        mode = typedArray.getInt(R.styleable.BrokerNoticeBar_mode, 0);
        content = typedArray.getString(R.styleable.BrokerNoticeBar_contentTip);
        ellipsize = typedArray.getString(R.styleable.BrokerNoticeBar_contentEllipsize);
        maxLine = typedArray.getInt(R.styleable.BrokerNoticeBar_contentMaxLine, 1);
        // Both buttons are shown by default when the view comes from XML.
        closable = typedArray.getBoolean(R.styleable.BrokerNoticeBar_closable, true);
        actionBtn = typedArray.getBoolean(R.styleable.BrokerNoticeBar_actionBtn, true);
        actionBtnText = typedArray.getString(R.styleable.BrokerNoticeBar_actionBtnText);

        // The TypedArray is recycled once every value has been copied into fields, and it must not
        // be read afterwards.
        typedArray.recycle();
    }

    /**
     * 初始化 view
     * */
    public void initView(Context context) {
        // Attaching to this view makes the inflated layout a child of the RelativeLayout, so
        // findViewById can locate its parts.
        LayoutInflater.from(context).inflate(R.layout.broker_widget_notice_bar,this, true);
        clRoot = findViewById(R.id.cl_root);
        tvNoticeTitle = findViewById(R.id.tv_notice_title);
        tvNoticeAction = findViewById(R.id.tv_notice_action);
        ibNoticeClose = findViewById(R.id.ib_notice_close);

        ibNoticeClose.setVisibility(closable?VISIBLE:GONE);
        tvNoticeAction.setVisibility(actionBtn?VISIBLE:GONE);

        // Adds 2 pixels of extra spacing between lines while keeping the 1.0 line height
        // multiplier.
        tvNoticeTitle.setLineSpacing(2,1);

        // The setters ignore null or empty text, so a missing attribute leaves whatever text the
        // layout itself defines.
        setContent(content);
        setContentEllipsize(ellipsize);
        setContentMaxLine(maxLine);
        setActionBtnText(actionBtnText);

        // Colours are applied after the views have been looked up, because setColor writes to all
        // four of them.
        showElementColorOfMode();

        ibNoticeClose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onCloseClickListener != null){
                    onCloseClickListener.clickCloseBtn();
                }else{
                    // Only the inner root is hidden. The NoticeBar itself stays visible and keeps
                    // its place in the parent.
                    clRoot.setVisibility(GONE);
                }
            }
        });

        tvNoticeAction.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onActionClickListener != null){
                    onActionClickListener.clickActionBtn();
                }
            }
        });
    }

    /**
     * 根据不同模式显示不同颜色
     * */
    private void showElementColorOfMode() {
        // For example, mode 3 gives the error background with error-coloured title and close icon,
        // while the action text uses the link colour in every mode.
        switch (mode){

            case NoticeBarMode.NORMAL_NOTICE_BAR:
                setColor(R.color.brokerInfo40BgColor,R.color.brokerInfoColor,
                        R.color.brokerLinkColor,R.color.brokerInfoColor);
                break;

            case NoticeBarMode.SUCCESS_NOTICE_BAR:
                setColor(R.color.brokerSuccessBgColor,R.color.brokerSuccessColor,
                        R.color.brokerLinkColor,R.color.brokerSuccessColor);
                break;

            case NoticeBarMode.WARNING_NOTICE_BAR:
                setColor(R.color.brokerWarningBgColor,R.color.brokerWarningColor,
                        R.color.brokerLinkColor,R.color.brokerWarningColor);
                break;

            case NoticeBarMode.ERROR_NOTICE_BAR:
                setColor(R.color.brokerErrorBgColor,R.color.brokerErrorColor,
                        R.color.brokerLinkColor,R.color.brokerErrorColor);
                break;

            case NoticeBarMode.INVALIDATION_NOTICE_BAR:
                setColor(R.color.brokerInfoBgColor,R.color.brokerMidTextColor,
                        R.color.brokerLinkColor,R.color.brokerMidTextColor);
                break;

            default:
                setColor(R.color.brokerInfo40BgColor,R.color.brokerInfoColor,
                        R.color.brokerLinkColor,R.color.brokerInfoColor);
        }
    }

    /**
     * 设置颜色
     *  */
    private void setColor(int bgRes,int closeColorRes,int actionColorRes,int titleColorRes){
        clRoot.setBackgroundResource(bgRes);
        tvNoticeAction.setTextColor(getResources().getColor(actionColorRes));
        tvNoticeTitle.setTextColor(getResources().getColor(titleColorRes));
        ibNoticeClose.setColorFilter(getResources().getColor(closeColorRes));
    }

    /**
     * 设置标题
     * */
    public void setContent(String content) {
        // Null or empty content is ignored rather than clearing the title, so the previous text
        // stays.
        if(!TextUtils.isEmpty(content)){
            tvNoticeTitle.setText(content);
        }
    }

    /**
     * 设置标题省略方式
     * */
    public void setContentEllipsize(String ellipsize) {
        // Null, empty or unrecognised values all end up as END truncation. Only "none" turns
        // ellipsizing off.
        if(!TextUtils.isEmpty(ellipsize)){
            switch (ellipsize){
                case "start":
                    tvNoticeTitle.setEllipsize(TextUtils.TruncateAt.START);
                    break;

                case "middle":
                    tvNoticeTitle.setEllipsize(TextUtils.TruncateAt.MIDDLE);
                    break;

                case "end":
                    tvNoticeTitle.setEllipsize(TextUtils.TruncateAt.END);
                    break;

                case "marquee":
                    tvNoticeTitle.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                    break;

                case "none":
                    tvNoticeTitle.setEllipsize(null);
                    break;

                default:
                    tvNoticeTitle.setEllipsize(TextUtils.TruncateAt.END);
            }
        }else{
            tvNoticeTitle.setEllipsize(TextUtils.TruncateAt.END);
        }
    }

    /**
     * 设置标题最大行数
     * */
    public void setContentMaxLine(int maxLine) {
        // Negative values are ignored, as is any value when both the close and action buttons are
        // disabled. For example, maxLine 2 with closable false and actionBtn true sets a two-line
        // limit.
        if(maxLine >= 0 && (closable||actionBtn)){
            tvNoticeTitle.setMaxLines(maxLine);
        }
    }

    /**
     * 设置操作提示是否显示
     * */
    public void setActionBtnVisibility(boolean visibility){
        // Only the view's visibility changes. The actionBtn field keeps its XML value, so later
        // setContentMaxLine calls still test the original setting.
        tvNoticeAction.setVisibility(visibility?VISIBLE:GONE);
    }

    /**
     * 设置操作提示文案
     * */
    public void setActionBtnText(String actionBtnText) {
        // Empty text is skipped, so the action keeps its previous label.
        if(!TextUtils.isEmpty(actionBtnText)){
            tvNoticeAction.setText(actionBtnText);
        }
    }

    public void setOnActionClickListener(OnActionClickListener onActionClickListener) {
        this.onActionClickListener = onActionClickListener;
    }

    public void setOnCloseClickListener(OnCloseClickListener onCloseClickListener) {
        // Setting a listener replaces the default close behaviour of hiding the root, so the
        // listener must hide the bar itself if that is wanted.
        this.onCloseClickListener = onCloseClickListener;
    }

    /**
     * @describe: 关闭按钮点击监听
     */
    public interface OnCloseClickListener {
        /**
         * Called when the close button is tapped.
         */
        void clickCloseBtn();
    }

    /**
     * @describe: 右侧操作提示点击监听
     */
    public interface OnActionClickListener {
        /**
         * Called when the action text is tapped. No default action happens without a listener.
         */
        void clickActionBtn();
    }
}
