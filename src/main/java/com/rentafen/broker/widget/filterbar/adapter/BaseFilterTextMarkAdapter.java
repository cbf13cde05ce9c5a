/*
 * Single-select filter list whose rows show subclass-provided text and a mark image that is
 * visible only on the checked row. Tapping a row makes it the only checked item and rebinds all
 * rows so the mark moves; then the tap is reported to the click listener. The selection logic
 * matches BaseFilterTextAdapter, but this class has its own view holder and layout.
 */
package com.rentafen.broker.widget.filterbar.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.rentafen.broker.widget.R;
import com.rentafen.broker.widget.filterbar.model.BaseFilterType;
import com.rentafen.broker.widget.filterbar.view.FilterCheckedTextView;

import java.util.List;

/**
 * 基础筛选 文本item列表adapter库
 **/

public abstract class BaseFilterTextMarkAdapter<E extends BaseFilterType> extends BaseAdapter<E, BaseFilterTextMarkAdapter.ViewHolder> {

    public BaseFilterTextMarkAdapter(Context context, List<E> list) {
        super(context, list);
    }

    @Override
    public BaseFilterTextMarkAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.item_base_filter_text_mark_adapter, parent, false);
        return new BaseFilterTextMarkAdapter.ViewHolder(view);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public LinearLayout linearLayout;
        public FilterCheckedTextView checkedTextView;
        public ImageView ivMark;

        public ViewHolder(View itemView) {
            super(itemView);
            linearLayout = (LinearLayout) itemView.findViewById(R.id.filter_bar_checked_ll);
            checkedTextView = (FilterCheckedTextView) itemView.findViewById(R.id.filter_bar_checked_tv);
            ivMark = (ImageView) itemView.findViewById(R.id.iv_mark);
        }
    }

    @Override
    public void onBindViewHolder(BaseFilterTextMarkAdapter.ViewHolder holder, int position) {
        final E item = mList.get(position);
        holder.checkedTextView.setText(provideText(item));
        holder.checkedTextView.setChecked(item.isChecked);
        // Uses GONE rather than INVISIBLE, so unchecked rows reserve no space for the mark.
        holder.ivMark.setVisibility(item.isChecked ? View.VISIBLE : View.GONE);
        // The position and the item are fixed at bind time and used by the tap handler below.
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
        // Checks the given position and unchecks all the others. For example, with four items and
        // position 0, only item 0 stays checked. A position outside 0..size-1 leaves no item
        // checked.
        for (int i = 0; i < mList.size(); i++) {
            if (i == position) {
                mList.get(i).isChecked = true;
            } else {
                mList.get(i).isChecked = false;
            }
        }
        // Rebinding all rows is what hides the mark on the previously checked row.
        notifyItemRangeChanged(0, getItemCount());
    }

    public void clearItemCheckStatus() {
        // Resets only isChecked, not isRealChecked.
        for (BaseFilterType bean : mList) {
            bean.isChecked = false;
        }
        notifyDataSetChanged();
    }

}
