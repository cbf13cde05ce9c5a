/*
 * Multi-select filter panel that builds a MultiSelectListView with a checkable adapter, keeps the
 * ticked items in selectDatas, and reports them to the OnFilterConfirmListener. Each item has two
 * flags: isChecked is the pending tick shown in the list, and isRealChecked is the confirmed one.
 * Confirm copies isChecked into isRealChecked before reporting. setDataForView goes the other way,
 * restoring ticks from isRealChecked, so changes that were never confirmed are dropped on reload.
 * initView has to run before setDataForView, because setDataForView uses multiSelectView.
 */
package com.rentafen.broker.widget.filterbar.view;

import android.content.Context;
import android.view.View;

import com.rentafen.broker.widget.filterbar.adapter.BaseFilterMultiSelectAdapter;
import com.rentafen.broker.widget.filterbar.listener.OnFilterConfirmListener;
import com.rentafen.broker.widget.filterbar.listener.OnResetDataCallback;
import com.rentafen.broker.widget.filterbar.model.BaseFilterType;
import com.rentafen.broker.widget.filterbar.model.FilterData;
import com.rentafen.broker.widget.filterbar.model.MutliSelectFilterData;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 *     多选筛选视图
 * </p>
 */
public class MultiSelectFilterView extends FilterView {
    private MultiSelectListView<BaseFilterType> multiSelectView;
    /**
     * Ticked items in click order. This same list instance is handed to the listener on confirm,
     * on reset and from the reset callback.
     */
    private List<BaseFilterType> selectDatas = new ArrayList<>();
    @Override
    protected View initView(Context context, final OnFilterConfirmListener listener, final int filterPoi) {
        // Each row's label is the item's getShowLabel.
        final BaseFilterMultiSelectAdapter<BaseFilterType> adapter = new BaseFilterMultiSelectAdapter<BaseFilterType>(context, null) {
            @Override
            public String provideText(BaseFilterType item) {
                return item.getShowLabel();
            }
        };
        multiSelectView = new MultiSelectListView<>(context);
        multiSelectView.setAdapter(adapter);
        // Used by the list view's resetPopView. It clears the ticks and reports the empty
        // selection through onMultiFilterConfirmWithoutApi rather than onMultiFilterConfirm.
        multiSelectView.setOnResetCallback(new OnResetDataCallback() {
            @Override
            public void resetData() {
                //清空
                selectDatas.clear();
                adapter.clearItemCheckStatus();

                listener.onMultiFilterConfirmWithoutApi(filterPoi, selectDatas);
            }
        });
        multiSelectView.setOnItemClickedListener(new MultiSelectListView.OnItemClickedListener<BaseFilterType>() {
            @Override
            public void onItemClicked(BaseFilterType item, int position) {
                // Adds the item when its isChecked is true and removes it otherwise. remove
                // matches by equals.
                if (item.isChecked){
                    //添加
                    selectDatas.add(item);
                }else{
                    //删除
                    selectDatas.remove(item);
                }
            }
        });

        multiSelectView.setOnConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pending ticks become confirmed only here. The copy runs over every item in the
                // adapter, including unticked ones, so unticking and confirming clears
                // isRealChecked.
                for (BaseFilterType item:adapter.getList()) {
                    item.isRealChecked = item.isChecked;
                }
                listener.onMultiFilterConfirm(filterPoi, selectDatas);
            }
        });

        // Same clearing as the reset callback, but reported through onMultiFilterConfirm.
        multiSelectView.setOnReSetListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //清空
                selectDatas.clear();
                adapter.clearItemCheckStatus();

                listener.onMultiFilterConfirm(filterPoi, selectDatas);
            }
        });

        return multiSelectView;
    }

    @Override
    public void setDataForView(FilterData data) {
        super.setDataForView(data);

        // Throws ClassCastException if data is not a MutliSelectFilterData.
        MutliSelectFilterData data1 = (MutliSelectFilterData) data;

        List<BaseFilterType> list = data1.list;
        for (BaseFilterType type:list) {
            // Drops unconfirmed ticks. For example, an item ticked but never confirmed has
            // isChecked true and isRealChecked false, so it shows unticked again.
            type.isChecked = type.isRealChecked;
        }
        // The list object is copied but the items are shared, so tick flags changed through the
        // adapter land on the same objects as in data1.list.
        multiSelectView.setList(new ArrayList<>(list));

        // The selection is cleared first and rebuilt from the confirmed items, so loading data
        // again does not add the same items twice.
        selectDatas.clear();
        for (int i = 0; i < list.size(); i++) {
            BaseFilterType type = list.get(i);
            if (type.isChecked){
                selectDatas.add(type);
            }
        }
    }
}
