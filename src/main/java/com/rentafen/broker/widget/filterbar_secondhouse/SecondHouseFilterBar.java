/*
 * Drives a filter bar made of a horizontal RecyclerView of tab indicators, plus a sort icon that
 * opens its own panel. The IFilterTabAdapter supplies each tab's title, filter data, field, value
 * and content view. Those views are cached in contentViewMap, keyed by tab position. A tab whose
 * view is a DefaultContentView fires a confirm callback straight away. Any other tab, and the sort
 * icon, shows its view in the single shared FilterPopupWindow. setFilterTabAdapter must run first,
 * because it fills the indicator list, the view cache and the sort view that every click relies
 * on.
 */
package com.rentafen.broker.widget.filterbar_secondhouse;

import android.content.Context;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rentafen.broker.widget.R;
import com.rentafen.broker.widget.filterbar.interfaces.IFilterTabAdapter;
import com.rentafen.broker.widget.filterbar.model.BaseFilterType;
import com.rentafen.broker.widget.filterbar.model.CommonNoData;
import com.rentafen.broker.widget.filterbar.model.FilterData;
import com.rentafen.broker.widget.filterbar.model.GridSelectFilterData2;
import com.rentafen.broker.widget.filterbar.view.DefaultContentView;
import com.rentafen.broker.widget.filterbar.view.FilterPopupWindow;
import com.rentafen.broker.widget.filterbar.view.GridSelectView2;
import com.rentafen.broker.widget.filterbar.view.MultiSelectListView;
import com.rentafen.broker.widget.poputil.Util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SecondHouseFilterBar extends RelativeLayout implements TabIndicatorAdapter.OnTabIndicatorItemListener {

    private RecyclerView tabIndicator;
    private IFilterTabAdapter filterTabAdapter;
    private TabIndicatorAdapter tabIndicatorAdapter;
    private FilterPopupWindow popupWindow;
    private View sortContentView;
    private ImageView ivSort;

    /**
     * Tab position to content view. Entries are replaced with a fresh view from the adapter each
     * time a tab is opened, or when the popup is closed without restore.
     */
    private HashMap<Integer, View> contentViewMap;
    /**
     * View last shown or rebuilt for a tab. It is reassigned on every tab click and on
     * close(false).
     */
    private View currentView;

    public SecondHouseFilterBar(Context context) {
        this(context, null);
    }

    public SecondHouseFilterBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SecondHouseFilterBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.broker_widget_secondhouse_filterbar, this);
        tabIndicator = (RecyclerView) findViewById(R.id.tabIndicator_recycleView);
        ivSort = findViewById(R.id.iv_sort);
        contentViewMap = new HashMap<>();

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        tabIndicator.setLayoutManager(linearLayoutManager);
        // Each tab gets 8dp top, right and bottom spacing and no left spacing. The first tab's top
        // also comes out as 8dp, because the decoration uses the bottom value there.
        tabIndicator.addItemDecoration(new SpaceItemDecoration(Util.dip2px(context, 8), Util.dip2px(context, 8), Util.dip2px(context, 8), 0));
        tabIndicatorAdapter = new TabIndicatorAdapter();
        tabIndicatorAdapter.setTabIndicatorItemListener(this);
        tabIndicator.setAdapter(tabIndicatorAdapter);

        // One popup is reused for every tab panel and for the sort panel; only its content view is
        // swapped before show().
        popupWindow = new FilterPopupWindow(getContext(), this);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (tabIndicatorAdapter != null) {
                    // However the popup closes, the tab at the current indicator position is reset
                    // through resetPosition.
                    tabIndicatorAdapter.resetPosition(tabIndicatorAdapter.getCurrentIndicatorPosition());
                }
            }
        });
        popupWindow.setOnOutsideClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping outside un-tints the sort icon, then closes with isRestore false, so the
                // current tab's content view is replaced by a fresh one from the adapter.
                ivSort.setColorFilter(ContextCompat.getColor(ivSort.getContext(), R.color.brokerNormalTextColor),
                        PorterDuff.Mode.SRC_IN);
                close(false);
            }
        });
        ivSort.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (filterTabAdapter != null && filterTabAdapter.getOnFilterConfirmListener() != null) {
                    filterTabAdapter.getOnFilterConfirmListener().onFilterClickSendLog(FilterTypeConstants.SORT, "");
                }
                // If a tab was opened earlier (last position not -1), its indicator is reset
                // first, so the tab and sort panels never look open together.
                if (tabIndicatorAdapter.getlastIndicatorPosition() != -1) {
                    tabIndicatorAdapter.resetPosition(tabIndicatorAdapter.getlastIndicatorPosition());
                }
                // sortContentView stays null until setFilterTabAdapter has run; in that case only
                // the log event above is sent.
                if (sortContentView == null)
                    return;
                ivSort.setColorFilter(ContextCompat.getColor(ivSort.getContext(), R.color.brokerPrimaryColor),
                        PorterDuff.Mode.SRC_IN);
                popupWindow.setContentView(sortContentView);
                popupWindow.show();
            }
        });
    }

    /**
     * Only dismisses when the popup is showing, so repeated calls are harmless.
     */
    private void close() {
        if (isClosed()) {
            return;
        }
        popupWindow.dismiss(true);
    }

    public boolean isShowing() {
        return popupWindow.isShowing();
    }

    public boolean isClosed() {
        return !isShowing();
    }

    /**
     * With isRestore false, the current tab's view is rebuilt via resetCurrentView. The sort icon
     * is returned to the normal colour on every call, even if nothing was showing.
     */
    public void close(boolean isRestore) {
        close();
        if (!isRestore) {
            resetCurrentView();
        }
        if (ivSort != null) {
            ivSort.setColorFilter(ContextCompat.getColor(ivSort.getContext(), R.color.brokerNormalTextColor),
                    PorterDuff.Mode.SRC_IN);
        }
    }

    private void resetCurrentView() {
        if (filterTabAdapter == null || tabIndicatorAdapter == null) {
            return;
        }

        // Uses the adapter's current indicator position, not a caller-supplied one, to choose
        // which cached view to replace.
        int position = tabIndicatorAdapter.getCurrentIndicatorPosition();
        View contentView = filterTabAdapter.getView(position).getContentView();
        setPositionView(position, contentView);
        currentView = contentView;
    }

    /**
     * 适配器绑定FilterBar与View的Adapter
     */
    public void setFilterTabAdapter(IFilterTabAdapter filterTabAdapter) {
        // Throws IllegalStateException on a null adapter before any tab is built. After that,
        // every click handler assumes this adapter is set.
        this.filterTabAdapter = filterTabAdapter;
        verifyFilterTabAdapter();

        int count = this.filterTabAdapter.getFilterTabCount();
        this.filterTabAdapter.getTitleCheckStatus();

        List<TabIndicatorBean> list = new ArrayList<>();
        for (int position = 0; position < count; position++) {
            TabIndicatorBean bean = new TabIndicatorBean();
            bean.setTitle(this.filterTabAdapter.getFilterTabTitle(position));

            FilterData filterData = filterTabAdapter.getFilterDataAtPosition(position);
            // CommonNoData tabs show an arrow only when their list has at least one entry.
            if (filterData instanceof CommonNoData) {
                CommonNoData noData = (CommonNoData) filterData;
                bean.setHasArrow(noData.list != null && noData.list.size() > 0);
            } else if (filterData instanceof GridSelectFilterData2) {
                bean.setHasArrow(true);
                GridSelectFilterData2 selectFilterData = (GridSelectFilterData2) filterData;
                List<String> checkedNameList = new ArrayList<>();
                if (selectFilterData.list != null && selectFilterData.list.size() > 0) {
                    for (BaseFilterType baseFilterType : selectFilterData.list) {
                        if (baseFilterType.isChecked) {
                            checkedNameList.add(baseFilterType.text);
                        }
                    }
                }
                if (selectFilterData.list1 != null && selectFilterData.list1.size() > 0) {
                    for (BaseFilterType baseFilterType : selectFilterData.list1) {
                        if (baseFilterType.isChecked) {
                            checkedNameList.add(baseFilterType.text);
                        }
                    }
                }
                if (checkedNameList.size() > 1) {
                    // 多选，标题内容为原文本和长度
                    bean.setSelected(true);
                    bean.setDefaultSelectedTitle(this.filterTabAdapter.getFilterTabTitle(position) + "(" +
                            checkedNameList.size() + ")");
                } else if (checkedNameList.size() == 1) {
                    // 单选，标题就是选中内容
                    bean.setSelected(true);
                    bean.setDefaultSelectedTitle(checkedNameList.get(0));
                }
            } else {
                bean.setHasArrow(true);
            }
            list.add(bean);
        }

        // Order matters here. Indicator data goes in first, then every tab's content view is
        // fetched and cached, then the sort view. A null content view from the adapter makes
        // setPositionView throw.
        tabIndicatorAdapter.setDataList(list);
        setPositionView();  // 初始化的设置View
        setSortView();
    }

    public void updateRedDot(boolean show) {
        if (tabIndicatorAdapter != null) {
            tabIndicatorAdapter.updateRedDot(show);
        }
    }

    /**
     * Triggers the done action on every cached GridSelectView2, whichever tab it belongs to.
     */
    public void performClickGridSelectView2Done() {
        Collection<View> views = contentViewMap.values();
        for (View v : views) {
            if (v instanceof GridSelectView2) {
                ((GridSelectView2) v).performClickDone();
            }
        }
    }

    /**
     * Resets every cached panel. Grid and multi-select views restore their pop views.
     * DefaultContentView tabs report their field and value through the non-API confirm callback
     * with false. The map is a HashMap, so tabs are visited in no particular position order.
     */
    public void restoreFilterBar() {
        Set<Map.Entry<Integer, View>> entrySet = contentViewMap.entrySet();
        for (Map.Entry<Integer, View> atEntry : entrySet) {
            int key = atEntry.getKey();
            View v = atEntry.getValue();
            if (v instanceof GridSelectView2) {
                ((GridSelectView2) v).resetPopView();
            } else if (v instanceof MultiSelectListView) {
                ((MultiSelectListView) v).resetPopView();
            } else if (v instanceof DefaultContentView) {
                if (filterTabAdapter != null && filterTabAdapter.getOnFilterConfirmListener() != null) {
                    filterTabAdapter.getOnFilterConfirmListener().onTabFilterClickConfirmWithoutApi(filterTabAdapter.
                            getFilterTabField(key), filterTabAdapter.getFilterTabValue(key), false);
                }
            }
        }
        if (tabIndicatorAdapter != null) {
            // Runs after all panels are reset, so the indicators reflect the restored state.
            tabIndicatorAdapter.updateNoArrowState();
        }
    }

    private void setSortView() {
        sortContentView = filterTabAdapter.getSortView().getContentView();
    }

    /**
     * 设置每个位置对应的View
     */
    private void setPositionView() {
        // Calls getView for every tab eagerly, so all panels exist in the cache before the first
        // click.
        int size = filterTabAdapter.getFilterTabCount();
        for (int i = 0; i < size; i++) {
            setPositionView(i, filterTabAdapter.getView(i).getContentView());
        }
    }

    /**
     * 设置具体某个位置对应的View
     */
    private void setPositionView(int position, View contentView) {
        verifyContentViewList();

        // Rejects a null view and a negative position; a position up to and including the tab
        // count is accepted. Any old entry at that position is replaced.
        if (contentView == null || position < 0 || position > filterTabAdapter.getFilterTabCount()) {
            throw new IllegalArgumentException(String.format("View at %s must not be null!", position));
        }
        boolean isExist = contentViewMap.get(position) != null;
        if (isExist) {
            contentViewMap.remove(position);
        }

        contentViewMap.put(position, contentView);
    }

    private void verifyFilterTabAdapter() {
        if (filterTabAdapter == null) {
            throw new IllegalStateException("The FilterTabAdapter must not be null!");
        }
    }

    private void verifyContentViewList() {
        if (contentViewMap == null) {
            throw new IllegalArgumentException("Content view list must not be NULL.");
        }
    }

    /**
     * 点击筛选项，内容显示方法
     */
    public void performFilterTabClick(int position) {
        // Rebuilds the view for this position from the adapter first, so the popup always shows a
        // fresh view instead of the cached one.
        resetViewAtPosition(position);
        currentView = contentViewMap.get(position);

        // 判断内容是否还存在，否则不显示
        if (currentView == null)
            return;
        // A DefaultContentView tab opens no popup. Any open popup is closed, the confirm callback
        // fires with true, and a QUICK log event is sent with an empty value.
        if (currentView instanceof DefaultContentView) {
            if (filterTabAdapter != null && filterTabAdapter.getOnFilterConfirmListener() != null) {
                close();
                filterTabAdapter.getOnFilterConfirmListener().onTabFilterClickConfirm(filterTabAdapter.
                        getFilterTabField(position), filterTabAdapter.getFilterTabValue(position), true);
                filterTabAdapter.getOnFilterConfirmListener().onFilterClickSendLog(FilterTypeConstants.QUICK, "");
            }
        } else {
            // Other tabs log NORMAL with the tab's field, then show their view in the shared
            // popup.
            if (filterTabAdapter != null && filterTabAdapter.getOnFilterConfirmListener() != null) {
                filterTabAdapter.getOnFilterConfirmListener().onFilterClickSendLog(FilterTypeConstants.NORMAL, filterTabAdapter.getFilterTabField(position));
            }
            popupWindow.setContentView(currentView);
            popupWindow.show();
        }
    }

    /**
     * 重置对应位置的contentView
     */
    private void resetViewAtPosition(int position) {
        if (filterTabAdapter == null) {
            return;
        }

        View contentView = filterTabAdapter.getView(position).getContentView();
        setPositionView(position, contentView);
        currentView = contentView;
    }

    /**
     * 给当前下标的indicator设置数据
     */
    public void setIndicatorTextAtPosition(int position, List<BaseFilterType> list) {
        if (tabIndicatorAdapter != null && list != null) {
            // Does nothing when the indicator adapter or the list is null. Calls the indicator
            // adapter's setter with noArrow and isClose both false.
            tabIndicatorAdapter.setIndicatorTextAtPosition(position, list, false, false);
        }
    }

    /**
     * Same as above, but the caller decides isClose; noArrow stays false.
     */
    public void setIndicatorTextAtPositionWithoutApi(int position, List<BaseFilterType> list, boolean isClose) {
        if (tabIndicatorAdapter != null && list != null) {
            tabIndicatorAdapter.setIndicatorTextAtPosition(position, list, false, isClose);
        }
    }

    public void setIndicatorTextAtPosition(int position, List<BaseFilterType> list, boolean noArrow) {
        if (tabIndicatorAdapter != null && list != null) {
            tabIndicatorAdapter.setIndicatorTextAtPosition(position, list, noArrow, false);
        }
    }

    @Override
    public void onTabFilterItemClick(int position, boolean changePic) {
        // With changePic true, the popup closes with isRestore false, which rebuilds the current
        // indicator's view. currentView is then replaced by the cached view for the clicked
        // position. If that view is a DefaultContentView, confirm fires with false instead of a
        // popup opening.
        if (changePic) {
            close(false);
            currentView = contentViewMap.get(position);
            if (currentView != null && currentView instanceof DefaultContentView) {
                if (filterTabAdapter != null && filterTabAdapter.getOnFilterConfirmListener() != null) {
                    filterTabAdapter.getOnFilterConfirmListener().
                            onTabFilterClickConfirm(filterTabAdapter.getFilterTabField(position),
                                    filterTabAdapter.getFilterTabValue(position), false);
                }
            }
        } else {
            performFilterTabClick(position);
        }
        // A tab click always returns the sort icon to the normal colour, whichever branch ran
        // above.
        ivSort.setColorFilter(ContextCompat.getColor(ivSort.getContext(), R.color.brokerNormalTextColor),
                PorterDuff.Mode.SRC_IN);
    }

    @Override
    public void resetLastPosition(int position) {
        // Delegates straight to the indicator adapter; it is ignored when that adapter is null.
        if (tabIndicatorAdapter != null)
            tabIndicatorAdapter.resetPosition(position);

    }
}
