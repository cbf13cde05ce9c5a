/*
 * Shows a list of EnumBean options as a single-choice set of labels. It inflates a layout holding
 * a LabelLayout and passes it the XML margins, so setAttrs must run before init. setDataList
 * builds one TextView per bean, stores the bean as the view's tag and wires a click handler. That
 * handler clears every label, selects the tapped one and reports it with its index to the
 * LabelClickListener. setSelected(int) does the same selection from code, and the remaining
 * methods forward clear and clickable changes to the inner layout.
 */
package com.rentafen.broker.widget.singlelabel;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rentafen.broker.widget.R;
import com.rentafen.broker.widget.singlelabel.model.EnumBean;

import java.util.ArrayList;

public class SingleLabel extends LinearLayout {
    private View contentView;

    private ArrayList<EnumBean> dataList;

    private LabelLayout singleLabel;

    private LabelClickListener labelClickListener;

    private Context context;

    private int marginX;
    private int marginY;

    ArrayList<TextView> textViews = new ArrayList<>();

    public SingleLabel(Context context) {
        super(context);
        // The one-argument constructor skips setAttrs, so both margins stay 0.
        this.context = context;

        init();
    }

    public SingleLabel(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        setAttrs(attrs);
        init();
    }

    public SingleLabel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;

        setAttrs(attrs);
        init();
    }

    private void init() {
        dataList = new ArrayList<EnumBean>();

        // The layout is inflated without a parent, then added as this view's only child; R.id.slay
        // must be a LabelLayout or the cast fails.
        contentView = LayoutInflater.from(context).inflate(R.layout.singlelabel, null);
        singleLabel = (LabelLayout) contentView.findViewById(R.id.slay);
        singleLabel.setMarginX(marginX);
        singleLabel.setMarginY(marginY);
        this.addView(contentView);
    }

    void setAttrs(AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.LabelLayout);
        this.marginX = a.getDimensionPixelOffset(R.styleable.LabelLayout_marginX, 0);
        this.marginY = a.getDimensionPixelOffset(R.styleable.LabelLayout_marginY, 0);
        a.recycle();
    }

    public void setDataList(ArrayList<EnumBean> dataList) {
        // A null list is ignored and the current labels stay; an empty list removes them all.
        if (dataList == null) {
            return;
        }

        this.dataList = dataList;
        textViews.clear();

        for (int i = 0; i < dataList.size(); i++) {
            final EnumBean bean = dataList.get(i);
            final TextView textView = (TextView) View.inflate(context, R.layout.view_single_label_textview, null);
            textView.setText(bean.getEnumValue());
            // The tag lets a listener read the bean back from the TextView it receives.
            textView.setTag(bean);

            final int position = i;
            textView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the label that is already selected does nothing, so the listener
                    // fires only when the choice changes.
                    if (v.isSelected()) {
                        // 防止回调重复操作
                        return;
                    }

                    // Clearing first keeps at most one label selected.
                    singleLabel.clearAll();
                    v.setSelected(true);
                    if (labelClickListener != null) {
                        labelClickListener.onLabelClick(textView, position);
                    }

                }
            });
            textViews.add(textView);

        }
        singleLabel.setTextViews(textViews);

    }

    public void setSelected(int i) {
        // The loop runs over dataList but indexes textViews; both have the same size after
        // setDataList. An i outside that range deselects everything and fires no callback. Unlike
        // a tap, this fires the listener even if label i was already selected.
        for (int j = 0; j < dataList.size(); j++) {
            if (j == i) {
                textViews.get(i).setSelected(true);
                if (labelClickListener != null) {
                    labelClickListener.onLabelClick(textViews.get(i), i);
                }
            } else {
                textViews.get(j).setSelected(false);
            }
        }
    }

    public void clearAllSelected() {
        singleLabel.clearAll();
    }

    /*设置可以选择与否*/
    public void setSelectable(boolean is) {
        if (is) {
            singleLabel.setSelectableTrue();
        } else {
            singleLabel.setSelectableFalse();
        }
    }

    /*点击回调*/
    public void setLabelClickListener(LabelClickListener labelClickListener) {
        // Pass null to stop callbacks; both call sites check for null.
        this.labelClickListener = labelClickListener;
    }
}
