/*
 * Draws a horizontal bar of filter tabs with a thin line along its bottom. Each tab is a centered
 * LinearLayout whose id is its index. The layout holds a TextView with a right arrow drawable and
 * an inflated red-dot view. The arrow's level encodes each tab's state: 0 is plain, 1 is open and
 * highlighted, and 2 marks a tab whose filter is checked. Clicks go through switchTab, which asks
 * the override listener, notifies the item listener and then updates levels and colors using
 * mCheckedStatus and the last clicked index.
 */
package com.rentafen.broker.widget.filterbar.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.core.content.ContextCompat;

import com.rentafen.broker.widget.R;
import com.rentafen.broker.widget.filterbar.interfaces.IFilterTabAdapter;
import com.rentafen.broker.widget.filterbar.util.DisplayUtil;
import com.dortefen.house.unify.utils.UIUtils;

/**
 * FilterTab指示器 自定义FilterTab效果
 */
public class FilterTabIndicator extends LinearLayout {
    private static final String TAG = "FilterTabIndicator";

    //Line颜色
    private int mLineColor;
    private int mDividerColor = 0xFFDDDDDD;
    private int mDividerPadding = 3;//分隔符与上下Margin
    //默认Line高度
    private float mLineHeight = (float) 1;

    /**
     * Paints the bottom line in mLineColor.
     */
    private Paint mLinePaint;

    //标题文字大小
    private int mTabTextSize = 14;

    //最后一个点击的Index
    private int mLastIndicatorPosition;

    //高亮显示的position
    private int mCurrentIndicatorPosition;

    /**
     * Both colors are read from resources in init. Their setters only affect tabs restyled later,
     * not colors already applied.
     */
    private int mTabDefaultColor;
    private int mTabSelectedColor;
    //总的标题个数
    private int mTabCount;

    /**
     * Holds the array from the adapter's getTitleCheckStatus, indexed by tab position.
     * setPositionTitle writes into it, and resets read from it to choose level 2 or 0.
     */
    private boolean[] mCheckedStatus;

    // 箭头和文字padding
    private int drawableRight = 3;
    /**
     * Set in setLayoutParams and read in createTabView, so layout params must be applied before
     * setTitles for them to matter.
     */
    private int mTabTextPadding = 0;
    private boolean mTabTextWrapContent = false;
    /**
     * Cached in onMeasure for onDraw to size the bottom line.
     */
    private int measureWidth;
    private int measureHeight;
    private Context context;

    private OnItemClickListener itemClickListener;

    private OverrideOnItemClickListener overrideOnItemClickListener;

    /**
     * Checked by each tab's click listener; false makes tab clicks do nothing.
     */
    private boolean clickable = true;
    // 筛选标签的箭头图标
    private int mFilterTabArrow = R.drawable.level_filter_tab_arrow;


    /**
     * isSelected is true when the clicked tab's arrow was at level 1, meaning open, before the
     * click.
     */
    public interface OnItemClickListener {
        public void onItemClick(View v, int position, boolean isSelected);
    }

    public interface OverrideOnItemClickListener {
        // 返回true自行处理切换逻辑，返回false则交给默认处理逻辑
        public boolean onItemClick(View v, int position, boolean isSelected);
    }

    public FilterTabIndicator(Context context) {
        this(context, null);
    }

    public FilterTabIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }


    public FilterTabIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public FilterTabIndicator(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        setOrientation(LinearLayout.HORIZONTAL);
        setBackgroundColor(Color.WHITE);
        // LinearLayout skips onDraw by default, and this call is needed for the bottom line to be
        // drawn.
        setWillNotDraw(false);

        mLineColor = ContextCompat.getColor(context, R.color.uiAjkLineColor);
        mTabDefaultColor = ContextCompat.getColor(context, R.color.BlackColor);
        mTabSelectedColor = ContextCompat.getColor(context, R.color.filterAccentColor);

        mLinePaint = new Paint();
        mLinePaint.setColor(mLineColor);

        // Converts 3 dp to pixels, so at density 3.0 the arrow gap becomes 9 px.
        mDividerPadding = (int) DisplayUtil.dip2px(getContext(), mDividerPadding);
        drawableRight = (int) DisplayUtil.dip2px(getContext(), drawableRight);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        measureHeight = getMeasuredHeight();
        measureWidth = getMeasuredWidth();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The line spans the full width from y = height - mLineHeight to the bottom. For example,
        // a height of 132 with line height 1 covers 131 to 132.
        super.onDraw(canvas);
        //绘制底部下划线
        canvas.drawRect(0, measureHeight - mLineHeight, measureWidth, measureHeight, mLinePaint);
    }

    @Override
    public void setLayoutParams(android.view.ViewGroup.LayoutParams params) {
        super.setLayoutParams(params);
        //宽度非固定和weight时候对文字居中处理
        if (params != null && params.width == LayoutParams.WRAP_CONTENT) {
            mTabTextWrapContent = true;
            mTabTextPadding = UIUtils.dp2px(8);
        } else {
            mTabTextWrapContent = false;
            mTabTextPadding = 0;
        }
    }

    /**
     * Rebuilds every tab from the adapter. The checked array needs at least getFilterTabCount
     * entries or the loop throws ArrayIndexOutOfBoundsException. The current and last indices are
     * kept, not reset.
     */
    public void setTitles(IFilterTabAdapter tabAdapter) {
        if (tabAdapter == null) {
            Log.e(TAG, "Adapter must not be null!");
            return;
        }

        removeAllViews();
        mTabCount = tabAdapter.getFilterTabCount();
        mCheckedStatus = tabAdapter.getTitleCheckStatus();

        for (int i = 0; i < mTabCount; i++) {
            View tabView;
            tabView = createTabView(tabAdapter.getFilterTabTitle(i), i, mCheckedStatus[i]);
            addView(tabView);
        }
        postInvalidate();
    }

    //位置切换
    private void switchTab(int position) {
        // The arrow's level before the click decides both the isSelected value passed to listeners
        // and the toggle below.
        TextView groupView = getChildAtPosition(position);
        Drawable arrow = groupView.getCompoundDrawables()[2];
        int level = arrow.getLevel();


        // 如果拦截了,不设置tab状态
        if (overrideOnItemClickListener != null) {
            boolean isOverride = overrideOnItemClickListener.onItemClick(groupView, position, level == 1);
            // Returning true skips the item listener and all tab state changes.
            if (isOverride) {
                return;
            }
        }

        if (itemClickListener != null) {
            itemClickListener.onItemClick(groupView, position, level == 1);
        }
        // Clicking the same tab again toggles it: level 0 or 2 opens it (1); level 1 closes it to
        // 2 if checked, else 0. The last index starts at 0, so the first click on tab 0 toggles
        // it.
        if (this.mLastIndicatorPosition == position) {
            if (level == 0 || level == 2) {
                groupView.setTextColor(mTabSelectedColor);
                arrow.setLevel(1);
            } else {
                groupView.setTextColor(mCheckedStatus[position] ? mTabSelectedColor : mTabDefaultColor);
                arrow.setLevel(mCheckedStatus[position] ? 2 : 0);
            }
        } else {
            // A different tab opens and the previous one is restored. For example, with tab 1 open
            // and tab 3 clicked, tab 3 goes to level 1, tab 1 to 2 or 0, and both indices become
            // 3.
            this.mCurrentIndicatorPosition = position;
            groupView.setTextColor(mTabSelectedColor);
            groupView.getCompoundDrawables()[2].setLevel(1);
            resetPosition(mLastIndicatorPosition);
            this.mLastIndicatorPosition = this.mCurrentIndicatorPosition;
        }
    }

    /**
     * Restores a tab's color and arrow from its checked status without touching the stored
     * indices.
     */
    public void resetPosition(int position) {
        TextView groupView = getChildAtPosition(position);
        groupView.setTextColor(mCheckedStatus[position] ? mTabSelectedColor : mTabDefaultColor);
        groupView.getCompoundDrawables()[2].setLevel(mCheckedStatus[position] ? 2 : 0);
    }

    /**
     * Forces the open look, level 1 and selected color, without updating current or last index.
     */
    public void highlightPosition(int position) {
        TextView groupView = getChildAtPosition(position);
        groupView.setTextColor(mTabSelectedColor);
        groupView.getCompoundDrawables()[2].setLevel(1);
    }

    public void resetCurrentPosition() {
        resetPosition(mCurrentIndicatorPosition);
    }


    /**
     * Relies on the structure built by createTabView: wrapper child at the index, TextView as its
     * first child.
     */
    public TextView getChildAtPosition(int position) {
        ViewGroup linearLayout = (ViewGroup) getChildAt(position);
        return (TextView) linearLayout.getChildAt(0);
    }

    /**
     * Child 1 of the wrapper is the inflated red-dot layout, which must be a ViewGroup whose first
     * child is a TextView.
     */
    public TextView getChildRedDotAtPosition(int position) {
        ViewGroup linearLayout = (ViewGroup) getChildAt(position);
        ViewGroup linearLayoutRedDot = (ViewGroup) linearLayout.getChildAt(1);
        return (TextView) linearLayoutRedDot.getChildAt(0);
    }

    private View createTabView(String title, int position, boolean isSelected) {
        TextView tabView = new TextView(context);
        tabView.setText(title);
        tabView.setTextSize(TypedValue.COMPLEX_UNIT_SP, mTabTextSize);
        tabView.setSingleLine();
        tabView.setEllipsize(TextUtils.TruncateAt.END);
        tabView.setGravity(Gravity.CENTER);

        tabView.setPadding(mTabTextPadding, 0, mTabTextPadding, 0);

        // 设置右侧图标
        tabView.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(context, mFilterTabArrow), null);
        tabView.setCompoundDrawablePadding(drawableRight);

        // A checked tab starts in the selected color with arrow level 2; others start plain at
        // level 0.
        if (isSelected) {
            tabView.setTextColor(mTabSelectedColor);
            tabView.getCompoundDrawables()[2].setLevel(2);
        } else {
            tabView.setTextColor(mTabDefaultColor);
            tabView.getCompoundDrawables()[2].setLevel(0);
        }

        //外层包一个LinearLayout，放标题和红点
        LinearLayout linearLayout = new LinearLayout(context);
        LayoutParams linearLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);

        linearLayout.setGravity(Gravity.CENTER);
        linearLayout.addView(tabView, linearLayoutParams);
        // The id equals the tab index, so the click handler recovers the position with v.getId();
        // ids run from 0 to count - 1.
        linearLayout.setId(position);

        //撞数据的红点
        View ll = LayoutInflater.from(context).inflate(R.layout.view_base_red_dot, null);
        linearLayout.addView(ll, linearLayoutParams);

        LayoutParams layoutParams;
        // Matches the width mode chosen in setLayoutParams.
        if (mTabTextWrapContent) {
            layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        } else {
            layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        }
        //布局权重
        layoutParams.weight = 1;
        // Every tab gets weight 1, so they split the bar's space evenly.
        layoutParams.gravity = Gravity.CENTER;

        linearLayout.setLayoutParams(layoutParams);
        linearLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!clickable) {
                    return;
                }
                switchTab(v.getId());
            }
        });
        return linearLayout;
    }

    public int getCurrentIndicatorPosition() {
        return mCurrentIndicatorPosition;
    }

    public int getLastIndicatorPosition() {
        return mLastIndicatorPosition;
    }


    /**
     * Targets the tab last opened through switchTab, or tab 0 if none.
     */
    public void setCurrentTitle(String title, boolean isSelected) {
        setPositionTitle(mCurrentIndicatorPosition, title, isSelected);
    }

    /**
     * 指定position设置tab的title和选择状态
     */
    public void setPositionTitle(int position, String title, boolean isSelected) {
        // Valid positions run from 0 to mTabCount - 1; others are only logged. The checked flag is
        // stored first, so later resets keep the new state.
        if (!(position < 0 || position > (mTabCount - 1))) {
            mCheckedStatus[position] = isSelected;
            TextView child = getChildAtPosition(position);
            child.setText(title);
            if (isSelected) {
                child.setTextColor(mTabSelectedColor);
                child.getCompoundDrawables()[2].setLevel(2);
            } else {
                child.setTextColor(mTabDefaultColor);
                child.getCompoundDrawables()[2].setLevel(0);
            }
        } else {
            Log.e(TAG, "Position is out of range!");
        }
    }

    /**
     * 撞数据的分类红点
     *
     * @param position 位置
     * @param num      数量
     */
    public void setRedDotNum(int position, String num) {

        // No range check is done. A null, empty or "0" count hides the whole red-dot container;
        // any other text, such as "12", shows it.
        TextView child = getChildRedDotAtPosition(position);
        //如果返回的数值时null,0，空字符串，则隐藏布局
        if (TextUtils.isEmpty(num) || "0".equals(num)) {
            ViewGroup viewGroup = (ViewGroup) child.getParent();
            viewGroup.setVisibility(View.GONE);
        } else {
            ViewGroup viewGroup = (ViewGroup) child.getParent();
            viewGroup.setVisibility(View.VISIBLE);
            child.setText(num);
        }

    }


    /**
     * Changes only the text; color, arrow and checked status stay as they are.
     */
    public void setPositionTitleText(int position, String title) {
        if (!(position < 0 || position > (mTabCount - 1))) {
            TextView child = getChildAtPosition(position);
            child.setText(title);
        } else {
            Log.e(TAG, "Position is out of range!");
        }
    }

    /**
     * 刷新多个tab的title和选择状态
     */
    public void refreshTabTitles(
            String[] titles,
            boolean[] isSelected) {
        // Both arrays must have exactly mTabCount entries; otherwise nothing changes and an error
        // is logged.
        if (titles.length != mTabCount
                || isSelected.length != mTabCount) {
            Log.e(TAG, "Array length must equals to the FilterBar tab count!");
            return;
        }

        for (int i = 0; i < mTabCount; i++) {
            setPositionTitle(i, titles[i], isSelected[i]);
        }
    }


    @Override
    public void setClickable(boolean clickable) {
        // Only stores the flag that tab clicks consult; View's own clickable state is not changed.
        this.clickable = clickable;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.itemClickListener = onItemClickListener;
    }

    public void setOverrideOnItemClickListener(OverrideOnItemClickListener onItemClickListener) {
        this.overrideOnItemClickListener = onItemClickListener;
    }

    public void setLineHeight(float lineHeight) {
        // Value in pixels, used on the next draw; no redraw is requested here.
        this.mLineHeight = lineHeight;
    }

    public void setFilterTabArrow(int tabArrow) {
        // Affects only tabs built by a later setTitles.
        this.mFilterTabArrow = tabArrow;
    }
    public void setSelectedColor(int tabSelectedColor) {
        this.mTabSelectedColor = tabSelectedColor;
    }
    public void setDefaultColor(int mTabDefaultColor) {
        this.mTabDefaultColor = mTabDefaultColor;
    }
}
