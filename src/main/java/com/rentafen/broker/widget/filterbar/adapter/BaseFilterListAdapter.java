/*
 * Adds selection queries to BaseAdapter for items whose public isChecked flag marks them as
 * selected; each query scans the list in order every time it is called.
 */
package com.rentafen.broker.widget.filterbar.adapter;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.rentafen.broker.widget.filterbar.model.BaseFilterType;

import java.util.ArrayList;
import java.util.List;

/**
 * 基础筛选 库
 **/

public abstract class BaseFilterListAdapter<E extends BaseFilterType, VH extends RecyclerView.ViewHolder> extends BaseAdapter<E, VH> {

    public BaseFilterListAdapter(Context context, List<E> list) {
        super(context, list);
    }

    /**
     * Returns indexes in ascending order; for example, flags false,true,true give [1, 2]. A null
     * list gives an empty list, never null.
     */
    public List<Integer> getSelectedPositionList() {
        List<Integer> positionList = new ArrayList<>();
        if (getList() == null) {
            return positionList;
        }
        for (int i = 0; i < getList().size(); i++) {
            if (getList().get(i).isChecked) {
                positionList.add(i);
            }
        }
        return positionList;
    }

    /**
     * Returns the item objects themselves, so changing one changes the adapter's data.
     */
    public List<E> getSelectedList() {
        List<E> list = new ArrayList<>();
        if (getList() == null) {
            return list;
        }
        for (E bean : getList()) {
            if (bean.isChecked) {
                list.add(bean);
            }
        }
        return list;
    }

    /**
     * Clears only isChecked, then rebinds every row, even when nothing was selected.
     */
    public void clearSelectedList() {
        if (getList() == null) {
            return;
        }
        for (E bean : getList()) {
            bean.isChecked = false;
        }
        notifyDataSetChanged();
    }


}
