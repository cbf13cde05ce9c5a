/*
 * Single-select filter panel whose labels can carry a colored suffix. provideText appends " 更换" in
 * the link color to items that have an identify value and whose text is not "不限". The centered
 * adapter displays these spans, and a tap reports the label and the item to the
 * OnFilterConfirmListener. Loading SingleFilterData2 selects the first item flagged isChecked, or
 * position 0 when none is flagged.
 */
package com.rentafen.broker.widget.filterbar.view;

import android.content.Context;
import android.text.Spanned;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.rentafen.broker.widget.R;
import com.rentafen.broker.widget.filterbar.adapter.BaseFilterTextAdapter;
import com.rentafen.broker.widget.filterbar.adapter.BaseFilterTextCenterAdapter;
import com.rentafen.broker.widget.filterbar.listener.OnFilterConfirmListener;
import com.rentafen.broker.widget.filterbar.model.BaseFilterType;
import com.rentafen.broker.widget.filterbar.model.FilterData;
import com.rentafen.broker.widget.filterbar.model.SingleFilterData2;

import java.util.ArrayList;
import java.util.List;

public class SingleSpannableFilterView extends FilterView {
    /**
     * Assigned in initView and used by setDataForView, so initView must run first.
     */
    private FilterSingleListView<BaseFilterType> singleListView;


    /**
     * 筛选项展示：筛选项名称+空格+链接色“更换”二字。没有 identify 或为“不限”的筛选项，不显示“更换”
     */
    CharSequence provideText(Context context, BaseFilterType item){
        // The test reads item.text, while the displayed label comes from getShowLabel. For
        // example, text "不限" gets no suffix even when identify is set, and a null identify gets no
        // suffix whatever the text.
        if (item.identify != null && !"不限".equals(item.text)){
            SpannableStringBuilder builder = new SpannableStringBuilder();

            builder.append(item.getShowLabel());

            SpannableString spannableString = new SpannableString(" 更换");
            // The span covers all three characters of the suffix, leading space included.
            // SPAN_EXCLUSIVE_EXCLUSIVE keeps it from spreading to text inserted at either edge.
            spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.brokerLinkColor)), 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            builder.append(spannableString);
            return builder;
        }else{
            return item.getShowLabel();
        }
    }

    @Override
    protected View initView(final Context context, final OnFilterConfirmListener listener, final int filterPoi) {
        // provideText is overridden with a CharSequence return so the spans reach the adapter. It
        // calls the outer method with the context captured from initView.
        final BaseFilterTextAdapter<BaseFilterType> adapter = new BaseFilterTextCenterAdapter<BaseFilterType>(context, null) {
            @Override
            public CharSequence provideText(BaseFilterType item) {
                return SingleSpannableFilterView.this.provideText(context, item);
            }
        };
        singleListView = new FilterSingleListView<>(context);
        singleListView.setAdapter(adapter);
        singleListView.setOnItemClickedListener(new FilterSingleListView.OnItemClickedListener<BaseFilterType>() {
            @Override
            public void onItemClicked(BaseFilterType t, int position) {
                // toString drops the color span but keeps the characters, so a suffixed item is
                // reported as its label followed by " 更换".
                listener.onFilterConfirm(filterPoi, adapter.provideText(adapter.getItem(position)).toString(), adapter.getItem(position));
            }
        });
        return singleListView;
    }

    @Override
    public void setDataForView(FilterData data) {
        super.setDataForView(data);

        // Throws ClassCastException unless data is a SingleFilterData2.
        List<BaseFilterType> list = ((SingleFilterData2)data).list;
        singleListView.setList(new ArrayList<>(list));

        boolean hasChecked = false;
        for (int i = 0; i < list.size(); i++) {
            BaseFilterType t = list.get(i);
            if (t.isChecked){
                hasChecked = true;
                // Only the first flagged item is selected; break ignores any later ones.
                singleListView.performClick(i);
                break;
            }
        }

        // With no flagged item, position 0 is selected by default.
        if (!hasChecked) singleListView.performClick(0);
    }
}
