/*
 * Extends the form row with a value line and an error line. After the base row is built, it reads
 * its own attributes and inflates a layout into itself, so the inflated views are added through
 * the row's addView and land to the right of the title area. Text, hint, error message and gravity
 * come from attributes and can be changed later through the setters.
 */
package com.rentafen.broker.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

public class SelectItemLayout extends InputItem {

    private String errorMsg, inputMsg, hintMsg;
    private TextView errorMsgTv, inputTv;
    private int gravity;

    public SelectItemLayout(Context context) {
        super(context);
        initTypedArray(context, null);
        initSecondView();
    }

    public SelectItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initTypedArray(context, attrs);
        initSecondView();
    }

    public SelectItemLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initTypedArray(context, attrs);
        initSecondView();
    }

    private void initTypedArray(Context context, AttributeSet attrs) {
        // The one-argument constructor passes null attrs here. Gravity defaults to Gravity.RIGHT.
        TypedArray typedarray = context.obtainStyledAttributes(attrs, R.styleable.InputItemStyleable);
        errorMsg = typedarray.getString(R.styleable.InputItemStyleable_errorMsg);
        inputMsg = typedarray.getString(R.styleable.InputItemStyleable_inputMsg);
        hintMsg = typedarray.getString(R.styleable.InputItemStyleable_hintMsg);
        gravity = typedarray.getInt(R.styleable.InputItemStyleable_android_gravity, Gravity.RIGHT);
        typedarray.recycle();
    }

    private void initSecondView() {
        LayoutInflater inflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With attachToRoot set to true the call returns this row, so the lookups below search the
        // whole row.
        View view = inflater.inflate(R.layout.select_item_layout, this, true);

        inputTv = (TextView) view.findViewById(R.id.inputTv);
        errorMsgTv = (TextView) view.findViewById(R.id.errorMsgTv);

        inputTv.setText(inputMsg);
        inputTv.setHint(hintMsg);
        setErrorMsg(errorMsg);
        setTextGravity(gravity);
    }

    public void setErrorMsg(String msg) {
        errorMsg = msg;
        // A null or empty message hides the error line. This line is separate from the base
        // class's error text.
        if (TextUtils.isEmpty(errorMsg)) {
            errorMsgTv.setVisibility(GONE);
        } else {
            errorMsgTv.setVisibility(VISIBLE);
            errorMsgTv.setText(errorMsg);
        }
    }

    public void setInputMsg(String msg) {
        inputMsg = msg;
        inputTv.setText(inputMsg);
    }

    public void setHintMsg(String msg) {
        hintMsg = msg;
        inputTv.setHint(hintMsg);
    }

    public void setTextGravity(int gravity) {
        // Both lines share one gravity, so the value and the error stay aligned.
        errorMsgTv.setGravity(gravity);
        inputTv.setGravity(gravity);
    }
}
