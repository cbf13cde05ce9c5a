/*
 * Lays out clickable text tags in rows that wrap at the container width and tracks single or
 * multiple selection on them. setTags rebuilds one TextView child per String or TagSelectObject
 * item, so child index matches list index, which the click handlers rely on when they restyle the
 * previous selection. String items only report clicks; TagSelectObject items also flip their
 * itemChecked flag and restyle through setTextSelected. onMeasure and onLayout apply the same
 * wrapping rule, using spacings converted from dp once in init.
 */
package com.rentafen.broker.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rentafen.broker.widget.combinebitmap.helper.Utils;
import com.rentafen.broker.widget.poputil.Util;
import com.rentafen.broker.widget.tagselect.TagSelectObject;

import java.util.List;

/**
 * 单选和多选的标签的布局容器
 */
public class TagSelectItem extends ViewGroup {

    /**
     * Selection modes; SINGLE is the default, and only setTags(list, select) changes it.
     */
    public static final int SINGLE = 0;
    public static final int MULTI = 1;

    private int mCurrentSelectModel = SINGLE;
    /**
     * Index of the selected tag in single mode, -1 when none; reset on each setTags.
     */
    private int mLastPosition = -1;
    private List<? extends Object> mDataList;
    private int mTextSelectColor;
    private int mTextUnSelectColor;
    private int mTextDisabledColor;
    private float mTextSize;
    private float mTabPaddingRight;
    /**
     * These spacings start in dp and are converted to pixels in init, so converting them again
     * would scale them twice.
     */
    private int mVerticalSpace = 8;
    private int mHorizontalSpace = 8;
    private float mDefPaddingLeftRight = 16;
    private float mDefPaddingTopBottom = 6;

    private int mSelectedBackground = R.drawable.broker_button_primary_linear_large;
    private int mUnSelectedBackground = R.drawable.horizontal_tag_select_view_primary_disabled;
    private int mDisableBackground = R.drawable.horizontal_tag_select_view_disabled_real;

    public TagSelectItem(Context context) {
        this(context, null);
    }

    public TagSelectItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TagSelectItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        obtainAttributes(context, attrs);
        init();
    }


    private void obtainAttributes(Context context, AttributeSet attrs) {
        // Reads colours, text size and right padding from the HorizontalTagSelectView attributes,
        // falling back to the defaults given.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.HorizontalTagSelectView);
        mTextSelectColor = array.getColor(R.styleable.HorizontalTagSelectView_tag_select_textColor, Color.parseColor("#ff4d13"));
        mTextUnSelectColor = array.getColor(R.styleable.HorizontalTagSelectView_tag_select_textColor_un, Color.parseColor("#333333"));
        mTextDisabledColor = array.getColor(R.styleable.HorizontalTagSelectView_tag_disabled_textColor, getResources().getColor(R.color.tagSelectItemDisabledTitleColor));
        // The fallback is 14sp converted to pixels, matching getDimension, which returns pixels
        // for values set in XML.
        mTextSize = array.getDimension(R.styleable.HorizontalTagSelectView_tag_select_textSize, Util.sp2px(context, 14));
        mTabPaddingRight = array.getDimension(R.styleable.HorizontalTagSelectView_tag_select_textPaddingRight, 8);
        array.recycle();
    }

    /**
     * Runs after obtainAttributes in the constructor and turns the dp defaults into pixels.
     */
    private void init() {
        mVerticalSpace = Utils.dp2px(getContext(), mVerticalSpace);
        mHorizontalSpace = Utils.dp2px(getContext(), mHorizontalSpace);
        mDefPaddingLeftRight = Utils.dp2px(getContext(), mDefPaddingLeftRight);
        mDefPaddingTopBottom = Utils.dp2px(getContext(), mDefPaddingTopBottom);
    }


    /**
     * Replaces all tags. A null or empty list keeps the current tags. mLastPosition is reset, so
     * the new list's first checked item is marked in single mode.
     */
    public void setTags(List<? extends Object> list) {
        if (list != null && !list.isEmpty()) {
            removeAllViews();
            mLastPosition = -1;
            mDataList = list;
            TextView view = null;
            // One child per item in list order; each tag captures its index i as its click
            // position.
            for (int i = 0; i < list.size(); i++) {
                Object o = list.get(i);
                if (o instanceof String) {
                    view = getTag(o.toString(), i);
                }
                if (o instanceof TagSelectObject) {
                    view = getTag((TagSelectObject) o, i);
                }
                if (view != null) {
                    addView(view);
                }
            }
        }
    }


    /**
     * Like setTags(list), this clears existing children first and also sets the selection mode.
     */
    public void setTags(List<? extends Object> mList, int select) {
        if (mList != null && !mList.isEmpty()) {
            removeAllViews();
            mLastPosition = -1;
            this.mDataList = mList;
            // The mode is set before the tags are built because the TagSelectObject builder uses
            // it to choose each tag's initial styling.
            mCurrentSelectModel = select;
            TextView view = null;
            for (int i = 0; i < mList.size(); i++) {
                Object o = mList.get(i);
                if (o instanceof String) {
                    view = getTag(o.toString(), i);
                }
                if (o instanceof TagSelectObject) {
                    view = getTag((TagSelectObject) o, i);
                }
                if (view != null) {
                    addView(view);
                }
            }
        }
    }

    /**
     * String tags are always styled unselected and only forward clicks; they keep no checked
     * state.
     */
    private TextView getTag(final String obj, final int position) {
        TextView view = new TextView(getContext());
        view.setPadding((int) mDefPaddingLeftRight, (int) mDefPaddingTopBottom, (int) mDefPaddingLeftRight, (int) mDefPaddingTopBottom);
        view.setClickable(true);
        view.setText(obj);
        view.setGravity(Gravity.CENTER);
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
        setTextSelected(view, false);
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClick != null) {
                    mOnItemClick.onItemClick(position, obj);
                }
            }
        });
        return view;
    }

    private TextView getTag(final TagSelectObject obj, final int position) {
        TextView view = new TextView(getContext());
        view.setPadding((int) mDefPaddingLeftRight, (int) mDefPaddingTopBottom, (int) mDefPaddingLeftRight, (int) mDefPaddingTopBottom);
        view.setClickable(true);
        view.setText(obj.itemTitle);
        view.setGravity(Gravity.CENTER);
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);

        if (mCurrentSelectModel == SINGLE) {//默认单选
            // In single mode only the first checked item is shown selected and recorded; later
            // checked items are drawn unselected while their itemChecked stays true. Example:
            // items checked at 1 and 3 give mLastPosition 1, and tag 3 looks unselected.
            if (mLastPosition < 0 && obj.itemChecked) {
                mLastPosition = position;
                setTextSelected(view, true);
            } else {
                setTextSelected(view, false);
            }
        } else { //多选
            setTextSelected(view, obj.itemChecked);
        }

        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Single mode: tapping a different tag clears the previous one in both its view
                // and its data object, then selects the tapped one.
                if (mCurrentSelectModel == SINGLE) {  //单选
                    if (mLastPosition != position) {  //点击不同的标签
                        //之前没有选中项时无需取消
                        if (mLastPosition >= 0) {
                            // These casts assume the previous selection is a TagSelectObject and
                            // that child mLastPosition is its view, as setTags arranges by
                            // building one child per item.
                            TagSelectObject lastObject = (TagSelectObject) mDataList.get(mLastPosition);
                            TextView lastTextView = (TextView) getChildAt(mLastPosition);
                            setTextSelected(lastTextView, false);
                            lastObject.itemChecked = false;
                        }
                        obj.itemChecked = true;
                        setTextSelected((TextView) v, true);
                        mLastPosition = position;
                    } else {
                        // Tapping the current tag again toggles it; mLastPosition keeps this
                        // index, so a later tap on another tag still clears it.
                        setTextSelected((TextView) v, !obj.itemChecked);
                        obj.itemChecked = !obj.itemChecked;
                    }
                }
                // Multi mode: each tap only flips this tag's flag and style.
                if (mCurrentSelectModel == MULTI) { //多选
                    setTextSelected((TextView) v, !obj.itemChecked);
                    obj.itemChecked = !obj.itemChecked;
                }

                // The listener runs after the state change, so it sees the updated itemChecked.
                if (mOnItemClick != null) {
                    mOnItemClick.onItemClick(position, obj);
                }
            }
        });
        return view;
    }

    /**
     * Colour and background change together, chosen from the selected or unselected pair by
     * checked.
     */
    private void setTextSelected(TextView view, boolean checked) {
        view.setTextColor(checked ? mTextSelectColor : mTextUnSelectColor);
        view.setBackground(checked ? getResources().getDrawable(mSelectedBackground) : getResources().getDrawable(mUnSelectedBackground));
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super.onMeasure runs first; its result is replaced by setMeasuredDimension below.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        //宽度父容器指定的大小
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        // The row-width sums here do not subtract padding, so any padding throws instead of being
        // honoured.
        if (getPaddingLeft() > 0 || getPaddingRight() > 0 || getPaddingTop() > 0 || getPaddingBottom() > 0) {
            throw new IllegalArgumentException("设置padding没有意义");
        }
        int height = 0;  //实际控件的高度
        int lineWidth = 0; //当前行的宽度
        int count = getChildCount();
        // A row wraps when the next child would pass widthSize, adding the child's height plus
        // vertical spacing, so all tags are treated as equally tall. Example: widthSize 300,
        // children 120 wide, spacing 24: lineWidth goes 144, 288, then 288 + 120 > 300 starts a
        // new row at 144.
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            //按父容器的测量规格测量子view
            measureChild(child, widthMeasureSpec, heightMeasureSpec);

            if (child.getVisibility() == View.GONE)
                continue;

            if (i == 0) {
                height += child.getMeasuredHeight();
            }
            //当前行 + 新添加控件大于一行的宽度
            if ((lineWidth + child.getMeasuredWidth()) > widthSize) {
                //换行，重置当前行的宽度
                height += child.getMeasuredHeight() + mVerticalSpace;
                lineWidth = child.getMeasuredWidth() + mHorizontalSpace;
            } else { //当前行不换行，追加宽度
                lineWidth += child.getMeasuredWidth() + mHorizontalSpace;
            }
        }
        // Width always takes the spec size; height uses the summed rows unless the parent fixed it
        // exactly.
        setMeasuredDimension(widthSize, heightMode != MeasureSpec.EXACTLY ? height : heightSize);
    }

    @Override
    protected void onLayout(boolean b, int i, int i1, int i2, int i3) {
        // Places children left to right from the padding origin and moves down by one child height
        // plus spacing when the next child would pass the measured width, the same test onMeasure
        // uses.
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int count = getChildCount();
        for (int index = 0; index < count; index++) {
            View child = getChildAt(index);

            if (child.getVisibility() == View.GONE)
                continue;

            //超出宽度时换行摆放
            if (child.getMeasuredWidth() + x > getMeasuredWidth()) {
                x = getPaddingLeft();
                y += child.getMeasuredHeight() + mVerticalSpace;
                child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
                x += child.getMeasuredWidth() + mHorizontalSpace;
            } else {
                child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
                x += child.getMeasuredWidth() + mHorizontalSpace;
            }
        }
    }


    /**
     * Optional; when null, taps only change selection.
     */
    private OnItemClickListener mOnItemClick;

    public interface OnItemClickListener {
        /**
         * obj is the String or TagSelectObject at position.
         */
        void onItemClick(int position, Object obj);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClick = listener;
    }

}
