/*
 * Single-select filter list in which each row shows subclass-provided text. Tapping a row makes it
 * the only checked item, and only then is the click listener told. The view holder is public and
 * static, so BaseFilterTextCenterAdapter reuses it with a different layout. Subclasses only supply
 * provideText, which may return styled text.
 */
package com.rentafen.broker.widget.filterbar.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.rentafen.broker.widget.R;
import com.rentafen.broker.widget.filterbar.model.BaseFilterType;
import com.rentafen.broker.widget.filterbar.view.FilterCheckedTextView;

import java.util.List;

/**
 * 基础筛选 文本item列表adapter库
 **/

public abstract class BaseFilterTextAdapter<E extends BaseFilterType> extends BaseAdapter<E, BaseFilterTextAdapter.ViewHolder> {

    public BaseFilterTextAdapter(Context context, List<E> list) {
        super(context, list);
    }

    @Override
    public BaseFilterTextAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.item_base_filter_text_adapter, parent, false);
        return new BaseFilterTextAdapter.ViewHolder(view);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public LinearLayout linearLayout;
        public FilterCheckedTextView checkedTextView;
        public TextView redDotNumTv;

        public ViewHolder(View itemView) {
            super(itemView);
            linearLayout = (LinearLayout) itemView.findViewById(R.id.filter_bar_checked_ll);
            checkedTextView = (FilterCheckedTextView) itemView.findViewById(R.id.filter_bar_checked_tv);
            redDotNumTv = (TextView) itemView.findViewById(R.id.filter_illegal_num_red_dot);
        }
    }

    @Override
    public void onBindViewHolder(BaseFilterTextAdapter.ViewHolder holder, int position) {
        final E item = mList.get(position);
        holder.checkedTextView.setText(provideText(item));
        holder.checkedTextView.setChecked(item.isChecked);
        // The position is taken when the row is bound and used later, when the row is tapped.
        final int clickPosition = holder.getAdapterPosition();

        holder.linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 更新状态 并刷新全局的item
                clickItemCheck(clickPosition);
                // 回调
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(v, clickPosition, item);
                }
            }
        });
    }

    /**
     * Called on every bind; whatever it returns is set on the text view as is.
     */
    public abstract CharSequence provideText(E item);

    /**
     * 点击item点中text
     * 1.更新数据源item选中状态
     * 2.刷新整个adapter
     * 注：只会选中一项，其余item置为未选中
     *
     * @param position 数据源索引
     */
    public void clickItemCheck(int position) {
        // Every item is rewritten, so any earlier selection is dropped. Example: flags
        // true,false,false with position 2 become false,false,true. A position outside 0..size-1
        // unchecks all items.
        for (int i = 0; i < mList.size(); i++) {
            if (i == position) {
                mList.get(i).isChecked = true;
            } else {
                mList.get(i).isChecked = false;
            }
        }
        // Rebinds every row, because the old and the new selection can be anywhere in the list.
        notifyItemRangeChanged(0, getItemCount());
    }

    /**
     * Resets only isChecked; isRealChecked is left as it is.
     */
    public void clearItemCheckStatus() {
        for (BaseFilterType bean : mList) {
            bean.isChecked = false;
        }
        notifyDataSetChanged();
    }

}
