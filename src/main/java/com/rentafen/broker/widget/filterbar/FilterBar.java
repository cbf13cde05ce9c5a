/*
 * Hosts a row of filter tabs and a popup that shows the content view of the tapped tab.
 * setContentView builds the tab indicator and the popup, and it must run before anything else; it
 * runs automatically only when the bar is inflated from XML. setFilterTabAdapter then pushes the
 * titles and stores one content view per tab in mContentViewList, indexed by tab position. A tab
 * click goes through onItemClick, which either closes the popup, hands off to a custom listener,
 * or calls performFilterTabClick to rebuild that tab's view and show it.
 */
package com.rentafen.broker.widget.filterbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import com.rentafen.broker.widget.R;
import com.rentafen.broker.widget.filterbar.interfaces.IFilterTabAdapter;
import com.rentafen.broker.widget.filterbar.util.DisplayUtil;
import com.rentafen.broker.widget.filterbar.view.FilterPopupWindow;
import com.rentafen.broker.widget.filterbar.view.FilterTabIndicator;

import java.util.ArrayList;
import java.util.List;

public class FilterBar extends RelativeLayout implements View.OnClickListener, FilterTabIndicator.OnItemClickListener {

    /**
     * Supplies tab titles and, per position, an object whose getContentView gives that tab's popup
     * content. Stays null until setFilterTabAdapter is called.
     */
    private IFilterTabAdapter mTabAdapter;

    private FilterTabIndicator mTabIndicator;
    private FilterPopupWindow mPopupWindow;
    private View mCurrentView;
    /**
     * Holds the content view for each tab at an index equal to the tab position. Once filled,
     * entries are replaced in place rather than appended.
     */
    private List<View> mContentViewList;
    private OnFilterTabClickListener mFilterTabClickListener;
    /**
     * Bar height in dp. setContentView uses the same 45 as a literal when sizing the indicator.
     */
    public static final int FILTER_BAR_HEIGHT = 45;

    private ActionLog mActionLog;


    public FilterBar(Context context) {
        this(context, null);
    }

    public FilterBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }


    public FilterBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public FilterBar(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        init(context);
    }

    /**
     * The list is created here rather than in setContentView, so it exists as soon as the view is
     * constructed.
     */
    private void init(Context ctx) {
        setBackgroundColor(ContextCompat.getColor(ctx, R.color.brokerBgPageColor));

        mContentViewList = new ArrayList<>();
    }

    /**
     * Only XML inflation reaches this callback. A FilterBar built with new must call
     * setContentView itself before any other setter.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        setContentView();
    }

    public void setContentView() {
        // Clears any children declared in XML, leaving the indicator as the only child.
        removeAllViews();

        mTabIndicator = new FilterTabIndicator(getContext());
        mTabIndicator.setId(R.id.filter_tab_indicator);
        // The indicator is created here, so every indicator setter throws
        // NullPointerException if called before this runs.
        addView(mTabIndicator, LayoutParams.MATCH_PARENT, (int) DisplayUtil.dip2px(getContext(), 45));

        initListener();
        mPopupWindow = new FilterPopupWindow(getContext(), this);
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Whenever the popup is dismissed, the indicator's current position is reset.
                mTabIndicator.resetCurrentPosition();
            }
        });
        mPopupWindow.setOnOutsideClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mActionLog != null) {
                    mActionLog.onOutsideClick();
                }
                // Passing false rebuilds the current tab's content view from the adapter after
                // dismissing.
                close(false);
            }
        });
    }


    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        super.setLayoutParams(params);
        // Params can arrive before setContentView has created the indicator, hence the null check.
        // Only the width is copied; the indicator keeps its own height.
        if (params != null && mTabIndicator != null) {
            ViewGroup.LayoutParams lp = mTabIndicator.getLayoutParams();
            lp.width = params.width;
            mTabIndicator.setLayoutParams(lp);
        }
    }

    /**
     * Needs setContentView to have run and a non-null adapter, otherwise it throws
     * IllegalStateException. Titles go to the indicator first, then every tab's content view is
     * stored in order.
     */
    public void setFilterTabAdapter(IFilterTabAdapter adapter) {
        mTabAdapter = adapter;
        verifyFilterTabAdapter();
        mTabIndicator.setTitles(mTabAdapter);
        setPositionView();
    }

    public void refreshTab() {
        if (mTabAdapter != null) {
            mTabIndicator.setTitles(mTabAdapter);
        } else {
            throw new RuntimeException("请先初始化filter tab adapter");
        }
    }

    private void setPositionView() {
        // On a first fill the list is empty, so each position is appended in turn; on later calls
        // each existing entry is replaced.
        int len = mTabAdapter.getFilterTabCount();
        for (int position = 0; position < len; position++) {
            setPositionView(position, mTabAdapter.getView(position).getContentView());
        }
    }

    /**
     * set view at position
     */
    private void setPositionView(int position, View filterView) {
        verifyContentViewList();
        if (filterView == null || position < 0 || position > mTabAdapter.getFilterTabCount()) {
            throw new IllegalArgumentException(String.format("View at %s must not be null!", position));
        }
        // Replacing keeps indices aligned. With three stored views and position 1, remove drops
        // index 1 and add puts the new view back at index 1, leaving three entries.
        if (mContentViewList.size() > position && mContentViewList.get(position) != null) {
            mContentViewList.remove(position);
        }
        mContentViewList.add(position, filterView);
    }

    public boolean isShowing() {
        return mPopupWindow.isShowing();
    }

    public boolean isClosed() {
        return !isShowing();
    }

    private void close() {
        if (isClosed()) {
            return;
        }
        mPopupWindow.dismiss(true);
    }

    /**
     * recreateView false refreshes the stored view at the indicator's current position; true
     * leaves the stored views alone.
     */
    public void close(boolean recreateView) {
        close();
        if (!recreateView) {
            resetCurrentView();
        }
    }

    private void resetCurrentView() {
        // Both guards make this a no-op before an adapter is set or before setContentView has run.
        if (mTabAdapter != null && mTabIndicator != null) {
            int position = mTabIndicator.getCurrentIndicatorPosition();
            View filterView = mTabAdapter.getView(position).getContentView();
            setPositionView(position, filterView);
            mCurrentView = filterView;
        }
    }

    private void resetViewAtPosition(int position) {
        if (mTabAdapter != null && mTabIndicator != null) {
            View filterView = mTabAdapter.getView(position).getContentView();
            setPositionView(position, filterView);
            mCurrentView = filterView;
        }
    }

    public FilterPopupWindow getFilterPopupWindow() {
        return mPopupWindow;
    }

    /**
     * set filter title
     */
    public void setIndicatorTextAtPosition(int position, String titleText, boolean isDefaultLabel) {
        mTabIndicator.setPositionTitle(position, titleText, isDefaultLabel);
    }

    /**
     * set red dot tips num
     */
    public void setIndicatorRedDotNum(int position, String tipNum) {
        mTabIndicator.setRedDotNum(position, tipNum);
    }

    public void resetIndicatorText(int position, String text) {
        mTabIndicator.setPositionTitleText(position, text);
    }

    /**
     * set current position title
     */

    public void setIndicatorTextAtCurrentPosition(String titleText, boolean isDefaultLabel) {
        mTabIndicator.setCurrentTitle(titleText, isDefaultLabel);
    }

    public void refreshIndicatorTitles(String[] title, boolean[] isDefaultLabel) {
        mTabIndicator.refreshTabTitles(title, isDefaultLabel);
    }

    private void initListener() {
        mTabIndicator.setOnItemClickListener(this);
    }

    public void setOverrideOnItemClickListener(FilterTabIndicator.OverrideOnItemClickListener clickListener) {
        mTabIndicator.setOverrideOnItemClickListener(clickListener);
    }

    private void verifyFilterTabAdapter() {
        if (mTabAdapter == null) {
            throw new IllegalStateException("The FilterTabAdapter must not be null!");
        }
    }

    private void verifyContentViewList() {
        if (mContentViewList == null) {
            throw new IllegalArgumentException("Content view list must not be NULL.");
        }
    }

    @Override
    public void onClick(View v) {
        // Any click routed here while the popup is showing closes it and rebuilds the current
        // tab's view.
        if (isShowing()) {
            close(false);
        }
    }

    @Override
    public void onItemClick(View v, int position, boolean isSameTitle) {
        // The click is logged first. Then exactly one of three paths runs: a repeat tap
        // (isSameTitle) closes and rebuilds, a registered tab listener takes over entirely, or the
        // default path opens the popup.
        if (mActionLog != null) {
            mActionLog.onTabClick(position);
        }
        if (isSameTitle) {
            /***
             * 点击同一个选项卡 关闭弹窗
             */
            close(false);
        } else if (mFilterTabClickListener != null) {
            mFilterTabClickListener.onFilterTabClick(v, position, false);
        } else {
            performFilterTabClick(v, position, false);
        }
    }

    public void performFilterTabClick(View v, int position, boolean isSameTitle) {
        // This stores a fresh view from the adapter at position, so the lookup below returns that
        // same new view. With no adapter, mCurrentView keeps its previous value.
        resetViewAtPosition(position);
        if (mContentViewList.size() > position) {
            mCurrentView = mContentViewList.get(position);
        }
        if (mCurrentView == null) return;
        mPopupWindow.setContentView(mCurrentView);
        mPopupWindow.show();
    }

    /**
     * 设置mini_popupwindow bottomPadding
     */
    public void setMiniPopupBottomPadding(int padding) {
        mPopupWindow.setMiniBottomPadding(padding);
    }

    public interface OnFilterTabClickListener {

        void onFilterTabClick(View v, int position, boolean isSameTitle);
    }

    public void setFilterTabClickListener(OnFilterTabClickListener listener) {
        mFilterTabClickListener = listener;
    }


    public void setDividerHeight(float height) {
        mTabIndicator.setLineHeight(height);
    }

    public void setFilterTabArrow(int resId) {
        mTabIndicator.setFilterTabArrow(resId);
    }

    /**
     * 选中颜色
     */
    public void setSelectedColor(int color) {
        mTabIndicator.setSelectedColor(color);
    }

    /**
     * 默认颜色
     */
    public void setDefaultColor(int color) {
        mTabIndicator.setDefaultColor(color);
    }

    @Override
    public void setClickable(boolean clickable) {
        // super is not called, so only the tabs change clickability and the bar's own clickable
        // flag is untouched. This throws NullPointerException before setContentView has run.
        mTabIndicator.setClickable(clickable);
    }

    public interface ActionLog {
        void onTabClick(int position);

        void onOutsideClick();
    }

    public void setActionLog(ActionLog log) {
        this.mActionLog = log;
    }
}
