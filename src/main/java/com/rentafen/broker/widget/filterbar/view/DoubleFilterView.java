/*
 * Builds the two-column filter view: the left column lists DoubleCondition entries from a
 * DoubleFilterData and the right column lists the chosen condition's sub-options. initView creates
 * the FilterDoubleListView with both adapters and click listeners. setDataForView later fills the
 * left column and replays a silent click on the last checked condition. Picking a right option, or
 * tapping a left one with no sub-options, reports through onFilterConfirm with the position given
 * to initView.
 */
package com.rentafen.broker.widget.filterbar.view;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.rentafen.broker.widget.filterbar.adapter.BaseFilterTextAdapter;
import com.rentafen.broker.widget.filterbar.listener.OnFilterConfirmListener;
import com.rentafen.broker.widget.filterbar.model.BaseFilterType;
import com.rentafen.broker.widget.filterbar.model.DoubleCondition;
import com.rentafen.broker.widget.filterbar.model.DoubleFilterData;
import com.rentafen.broker.widget.filterbar.model.FilterData;

import java.util.ArrayList;
import java.util.List;

public class DoubleFilterView extends FilterView {

    /**
     * Created in initView and used by setDataForView, so initView must run before data is set.
     */
    private FilterDoubleListView<BaseFilterType, BaseFilterType> doubleListView;

    /**
     * The same list the left adapter shows; left row binding reads each condition's checked flag
     * by row position.
     */
    private List<DoubleCondition> firstLevelConditions;

    @Override
    protected View initView(final Context context, final OnFilterConfirmListener listener, final int filterPoi) {
        BaseFilterTextAdapter<BaseFilterType> leftAdapter = new BaseFilterTextAdapter<BaseFilterType>(context, null) {
            @Override
            public String provideText(BaseFilterType page) {
                if (page instanceof DoubleCondition) {
                    return page.getShowLabel();
                }
                return "";
            }

            @Override
            public void onBindViewHolder(ViewHolder holder, int position) {
                super.onBindViewHolder(holder, position);
                DoubleCondition d = firstLevelConditions.get(position);
                // Checked conditions get the same #FBFAFA background every right row uses, so the
                // selected left row matches the right column; the others stay white.
                holder.itemView.setBackgroundColor(d.isChecked ? Color.parseColor("#FBFAFA") : Color.WHITE);
            }
        };
        BaseFilterTextAdapter<BaseFilterType> rightAdapter = new BaseFilterTextAdapter<BaseFilterType>(context, null) {
            @Override
            public String provideText(BaseFilterType page) {
                return page.getShowLabel();
            }

            @Override
            public void onBindViewHolder(ViewHolder holder, int position) {
                super.onBindViewHolder(holder, position);
                holder.itemView.setBackgroundColor(Color.parseColor("#FBFAFA"));
            }
        };

        // Adapters are attached before listeners because the listener setters register on those
        // adapters.
        doubleListView = new FilterDoubleListView<>(context);
        doubleListView.leftAdapter(leftAdapter);
        doubleListView.rightAdapter(rightAdapter);
        doubleListView.setOnLeftItemClickListener(new FilterDoubleListView.OnLeftItemClickListener<BaseFilterType, BaseFilterType>() {
            @Override
            public List<BaseFilterType> provideRightList(BaseFilterType baseFilterType, int position, boolean isAuto) {
                // Copies the sub-options into a new list; an item that is not a DoubleCondition
                // gives an empty list, which hides the right column.
                List<BaseFilterType> data = new ArrayList<>();
                if (baseFilterType instanceof DoubleCondition) {
                    data.addAll(((DoubleCondition) baseFilterType).list);
                }
                return data;
            }

            @Override
            public void onLeftItemClickWhenNoRight(BaseFilterType baseFilterType, int position, boolean isAuto) {
                // Replays from setDataForView pass isAuto true and must not confirm; only a real
                // tap on a condition without sub-options confirms.
                if (!isAuto) {
                    listener.onFilterConfirm(filterPoi, baseFilterType.getShowLabel(), baseFilterType);
                }
            }
        });
        doubleListView.setOnRightItemClickListener(new FilterDoubleListView.OnRightItemClickListener<BaseFilterType, BaseFilterType>() {
            @Override
            public void onRightItemClick(BaseFilterType left, BaseFilterType baseFilterType, int position, boolean isAuto) {
                // Links the option to its left condition so the listener can read both levels; the
                // reported click content is the left label, and left is cast to DoubleCondition.
                baseFilterType.parent = left;
                listener.onFilterConfirm(filterPoi, ((DoubleCondition) left).getShowLabel(), baseFilterType);
            }
        });

        return doubleListView;
    }

    @Override
    public void setDataForView(FilterData data) {
        super.setDataForView(data);
        DoubleFilterData doubleFilterData = (DoubleFilterData) data;
        firstLevelConditions = doubleFilterData.list;

        ArrayList<BaseFilterType> list = new ArrayList<>();
        list.addAll(firstLevelConditions);
        doubleListView.setLeftList(list);

        // Falls back to row 0 when nothing is checked; the loop keeps the last checked index, e.g.
        // flags false, true, true give position 2, and unchecked conditions have their sub-choices
        // reset.
        int lastCheckLeftItemPosition = 0;
        for (int i = 0; i < firstLevelConditions.size(); i++) {
            DoubleCondition d = firstLevelConditions.get(i);
            if (d.isChecked) {
                lastCheckLeftItemPosition = i;
            } else {
                d.resetCondition();
            }
        }
        // Replays a left click with sync true, showing that condition's sub-options without
        // confirming; an empty list skips it, avoiding get(0) on nothing.
        if (firstLevelConditions.size() > 0) {
            doubleListView.performLeftClick(doubleListView.getLeftItemClickListener(), lastCheckLeftItemPosition, firstLevelConditions.get(lastCheckLeftItemPosition), true);
        }
    }
}
