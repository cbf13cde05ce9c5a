/*
 * Builds a dialog anchored to the bottom of the screen that lists SelectModel choices and reports
 * the tapped position to a listener. Callers chain newInstance, setDatas, an optional
 * defaultSelected, setCanceledOnTouchOutside and setListener, then call show. The dialog, its
 * inflated layout and the adapter all exist from construction. The adapter reads the same datas
 * list the setters fill, so both list setters notify it to redraw.
 */
package com.rentafen.broker.widget.bottompop;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;

import com.rentafen.broker.widget.R;
import com.rentafen.broker.widget.bottompop.model.SelectModel;
import com.rentafen.broker.widget.databinding.ItemBottomPopBinding;
import com.rentafen.broker.widget.databinding.ViewBottomPopBinding;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of choices that slides up from the bottom of the screen. With {@link #TYPE_TWO} a tap on a
 * choice picks it and closes the list; the cancel row at the bottom closes it without a choice.
 */
public class BottomPopView {

    /**
     * Any other type value shows the title area and its divider; this value hides both.
     */
    public static final int TYPE_TWO = 2;

    public interface OnSelectListener {
        void onSelect(int position);
    }

    private final Activity activity;
    private final Dialog dialog;
    private final ViewBottomPopBinding binding;
    /**
     * Holds the caller's SelectModel objects, not copies of them, so selection changes made here
     * show up in the caller's list elements.
     */
    private final List<SelectModel> datas = new ArrayList<>();
    private OnSelectListener listener;

    public static BottomPopView newInstance(Activity activity) {
        return new BottomPopView(activity);
    }

    private BottomPopView(Activity activity) {
        this.activity = activity;
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        binding = ViewBottomPopBinding.inflate(activity.getLayoutInflater());
        dialog.setContentView(binding.getRoot());
        binding.bottomCancel.setOnClickListener(v -> dialog.dismiss());
        // The adapter field is declared below, but as an instance field initializer it is already
        // set before this constructor body runs.
        binding.choicesLv.setAdapter(adapter);
        binding.choicesLv.setOnItemClickListener((parent, view, position, id) -> {
            // Marks only the tapped row as selected, and dismisses the dialog before the listener
            // runs, so the listener sees the updated flags with the dialog already closed.
            for (int i = 0; i < datas.size(); i++) {
                datas.get(i).setSelected(i == position);
            }
            dialog.dismiss();
            if (listener != null) {
                listener.onSelect(position);
            }
        });
    }

    public BottomPopView setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    public BottomPopView setDatas(List<SelectModel> list, int type) {
        // Clearing first makes a repeated call replace the choices rather than add to them.
        datas.clear();
        datas.addAll(list);
        binding.topLay.setVisibility(type == TYPE_TWO ? View.GONE : View.VISIBLE);
        binding.titleDivider.setVisibility(type == TYPE_TWO ? View.GONE : View.VISIBLE);
        adapter.notifyDataSetChanged();
        return this;
    }

    public BottomPopView defaultSelected(int position) {
        // A position outside the list, such as -1, leaves no choice selected.
        for (int i = 0; i < datas.size(); i++) {
            datas.get(i).setSelected(i == position);
        }
        adapter.notifyDataSetChanged();
        return this;
    }

    public BottomPopView setListener(OnSelectListener listener) {
        this.listener = listener;
        return this;
    }

    public void show() {
        // Nothing is shown once the activity is finishing, because its window is going away.
        if (activity.isFinishing()) {
            return;
        }
        dialog.show();
        Window window = dialog.getWindow();
        // The transparent background lets the layout draw its own edges; bottom gravity and
        // MATCH_PARENT width stretch the dialog along the screen's lower edge.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
    }

    private final BaseAdapter adapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return datas.size();
        }

        @Override
        public SelectModel getItem(int position) {
            return datas.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row is bound again rather than inflated anew.
            ItemBottomPopBinding item = convertView == null
                    ? ItemBottomPopBinding.inflate(activity.getLayoutInflater(), parent, false)
                    : ItemBottomPopBinding.bind(convertView);
            SelectModel model = datas.get(position);
            item.itemContentTv.setText(model.getEnumValue());
            // The selected choice is drawn in the primary colour and every other choice in dark
            // black.
            item.itemContentTv.setTextColor(activity.getResources().getColor(
                    model.isSelected() ? R.color.brokerPrimaryColor : R.color.brokerDarkBlackColor));
            item.itemAboutTv.setText(model.getEnumAbout());
            // The second line is hidden when its text is null or empty.
            item.itemAboutTv.setVisibility(TextUtils.isEmpty(model.getEnumAbout()) ? View.GONE : View.VISIBLE);
            return item.getRoot();
        }
    };
}
