/*
 * Supplies wheel item text from a list of IWheelItemData, optionally wrapping each name in a
 * format pattern, and reports the list size as the item count.
 */
package com.rentafen.broker.widget.tabwheel.wheel.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.rentafen.broker.widget.R;
import com.rentafen.broker.widget.tabwheel.model.IWheelItemData;

import java.util.List;

/**
 * @description: 支持每一项的小字符串拼接的adapter
 */
public class WheelDataAdapter extends AbstractWheelTextAdapter {

    private List<IWheelItemData> textList;

    private String unit;

    public WheelDataAdapter(Context context, List<IWheelItemData> textList, String unit) {
        super(context, R.layout.item_wheel_content, R.id.text);
        this.textList = textList;
        this.unit = unit;
    }

    @Override
    protected CharSequence getItemText(int index) {
        if (!TextUtils.isEmpty(unit)) {
            // A non-empty unit is used as a String.format pattern with the name as its only
            // argument, so "%s元" with name "5" gives "5元".
            return String.format(unit, textList.get(index).getName());
        } else {
            return textList.get(index).getName();
        }
    }

    @Override
    protected void configureTextView(TextView view) {
        // Styling is applied only when the inherited itemResourceId is -1.
        if (itemResourceId == -1) {
            view.setTextColor(ContextCompat.getColor(context, R.color.brokerBlackColor));
            view.setGravity(Gravity.CENTER);
            view.setTextSize(18);
            view.setLines(1);
        }
    }

    @Override
    public int getItemsCount() {
        return textList.size();
    }
}
