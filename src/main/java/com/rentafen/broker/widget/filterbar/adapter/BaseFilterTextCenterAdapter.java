/*
 * Keeps the single-select behavior of BaseFilterTextAdapter and only swaps the row layout for a
 * centered-text one. That layout must still provide the ids the shared view holder looks up.
 */
package com.rentafen.broker.widget.filterbar.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.rentafen.broker.widget.R;
import com.rentafen.broker.widget.filterbar.model.BaseFilterType;

import java.util.List;

/**
 * 基础筛选 文本居中item列表adapter库
 **/

public abstract class BaseFilterTextCenterAdapter<E extends BaseFilterType> extends BaseFilterTextAdapter<E> {

    public BaseFilterTextCenterAdapter(Context context, List<E> list) {
        super(context, list);
    }

    @Override
    public BaseFilterTextAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.item_base_filter_text_center_adapter, parent, false);
        // This name resolves to BaseFilterTextAdapter.ViewHolder, the inherited nested class.
        return new ViewHolder(view);
    }

}
