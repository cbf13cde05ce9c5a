/*
 * Multi-select filter list in which each row shows subclass-provided text and a checkbox. Tapping
 * either the checkbox or the whole row toggles that item's isChecked flag on its own and leaves
 * the other items as they are. After the toggle, the row's item is passed to the click listener,
 * which therefore sees the new state. Subclasses only supply provideText.
 */
package com.rentafen.broker.widget.filterbar.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.rentafen.broker.widget.BrokerCheckBox;
import com.rentafen.broker.widget.R;
import com.rentafen.broker.widget.filterbar.model.BaseFilterType;
import com.rentafen.broker.widget.filterbar.view.FilterCheckedTextView;

import java.util.List;

/**
 * 基础筛选 多选列表 adapter库
 **/

public abstract class BaseFilterMultiSelectAdapter<E extends BaseFilterType> extends BaseAdapter<E, BaseFilterMultiSelectAdapter.ViewHolder> {

    public BaseFilterMultiSelectAdapter(Context context, List<E> list) {
        super(context, list);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.item_base_filter_text_multi_select_adapter, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Views are looked up by id in the inflated item layout; the text view and the checkbox both
     * mirror the same isChecked flag.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        public LinearLayout linearLayout;
        public FilterCheckedTextView checkedTextView;
        public BrokerCheckBox checkBox;

        public ViewHolder(View itemView) {
            super(itemView);
            linearLayout = (LinearLayout) itemView.findViewById(R.id.filter_bar_checked_ll);
            checkedTextView = (FilterCheckedTextView) itemView.findViewById(R.id.filter_bar_checked_tv);
            checkBox = (BrokerCheckBox) itemView.findViewById(R.id.check_box);
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final E item = mList.get(position);
        holder.checkedTextView.setText(provideText(item));
        holder.checkedTextView.setChecked(item.isChecked);
        holder.checkBox.setChecked(item.isChecked);
        // The position and the item are captured when the row is bound, and both click handlers
        // below use them.
        final int clickPosition = holder.getAdapterPosition();

        // 监听check按钮，直接触发item
        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickItemCheck(clickPosition);
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(v, clickPosition, item);
                }
            }
        });

        //监听整个item点击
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

    public abstract String provideText(E item);

    /**
     * 点击item点中text 或者check按钮时的操作
     * 注：1.修改数据源item选中状态
     * 2.刷新整个adapter及所有的item。
     *
     * @param position 数据源索引
     */
    public void clickItemCheck(int position) {
        // A position out of range toggles nothing but still rebinds all rows. Example: flags
        // true,false with position 1 become true,true; tapping position 1 again gives true,false.
        if (position >= 0 && position < mList.size()) {
            mList.get(position).isChecked = !mList.get(position).isChecked;
        }

        // Rebinds all rows through a range change rather than through notifyDataSetChanged.
        notifyItemRangeChanged(0, getItemCount());
    }

    public void clearItemCheckStatus() {
        // Unlike a tap, this also resets isRealChecked on each item.
        for (BaseFilterType bean : mList) {
            bean.isChecked = false;
            bean.isRealChecked = false;
        }
        notifyDataSetChanged();
    }

}
