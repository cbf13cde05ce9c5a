/*
 * Wraps an inflated edit field and a counter text in a vertical layout and keeps the counter in
 * step with the text length. The constructor reads the limit attribute, inflates the layout into
 * itself, finds the two views, and then attaches a text watcher and a touch listener to the edit
 * field, so each step depends on the one before it. The counter switches to the error colour once
 * the text is longer than the limit.
 */
package com.rentafen.broker.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

public class IndicatorEditText extends LinearLayout {
    
    /**
     * Read from inputMaxLength with a default of 10, and left at 0 when the view is built without
     * attributes. A value of Integer.MAX_VALUE hides the limit part of the counter.
     */
    private int mInputMaxLength;

    public EditText mContent;
    public TextView mInputCount;

    private String errorMsg;


    public IndicatorEditText(Context context) {
        this(context, null);
    }

    public IndicatorEditText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IndicatorEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init(context, attrs);
        initView();
        fixInputNestedScroll();
    }

    @Override
    public void setOrientation(int orientation) {
        // Ignores the requested value, so the view always stays vertical.
        super.setOrientation(VERTICAL);
    }

    private void init(Context context, AttributeSet attrs) {

        if (attrs != null) {
            TypedArray typedarray = context.obtainStyledAttributes(attrs, R.styleable.InputItemStyleable);

            mInputMaxLength = typedarray.getInt(R.styleable.InputItemStyleable_inputMaxLength,10);
            errorMsg = typedarray.getString(R.styleable.InputItemStyleable_errorMsg);

            typedarray.recycle();
        }

        LayoutInflater layoutinflater = LayoutInflater.from(getContext());
        layoutinflater.inflate(R.layout.indicator_edittext_layout, this, true);
    }

    private void initView() {

        mContent = (EditText) findViewById(R.id.table_input);
        mInputCount = (TextView) findViewById(R.id.input_count);

        if (null != mContent) {
            mContent.addTextChangedListener(mContentWatcher);
        }
    }

    private void fixInputNestedScroll() {

        if (null != mContent) {
            mContent.setOnTouchListener(new OnTouchListener() {
                @Override public boolean onTouch(View v, MotionEvent event) {
                    // Picks the direction to test. If the finger has moved down since the oldest
                    // historical sample it is -1, meaning can the text scroll up; otherwise it is
                    // 1. It is 0 when there is no history.
                    int action = event.getHistorySize() >= 1 ? ((event.getY() - event.getHistoricalY(0)) > 0 ? -1 : 1) : 0;
                    // While the field can still scroll that way, the parent is told not to
                    // intercept, so the field scrolls its own text instead of the surrounding
                    // page.
                    if (mContent.canScrollVertically(action))
                        v.getParent().requestDisallowInterceptTouchEvent(true);
                    if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP)
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                    // Returning false lets the edit field still handle the touch itself.
                    return false;
                }
            });
        }
    }


    protected TextWatcher mContentWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int after, int count) {
        }
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }
        @Override
        public void afterTextChanged(Editable s) {
            if (null == mContent || null == mInputCount) {
                return;
            }
            int length = TextUtils.isEmpty(mContent.getText()) ? 0 : mContent.getText().length();
            // With a limit of 10 and 12 characters the counter shows "12/10" and the branch below
            // picks the error colour. With Integer.MAX_VALUE it shows just "12".
            mInputCount.setText(length + (mInputMaxLength == Integer.MAX_VALUE ? "" : "/" + mInputMaxLength));
            if (length > mInputMaxLength) {
                mInputCount.setTextColor(getResources().getColor(R.color.brokerErrorColor));
            } else {
                mInputCount.setTextColor(getResources().getColor(R.color.brokerLightGrayColor));
            }
        }
    };

}
