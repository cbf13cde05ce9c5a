/*
 * Text field that can show a clear icon as its right compound drawable, and empties itself when
 * that icon area is tapped. The icon appears only when the showDeleteIcon attribute is true and
 * the field has focus, holds text and is enabled. Focus changes, text changes and setEnabled each
 * recompute this through setClearIconVisible. The view registers itself as its own focus listener
 * and text watcher, and onTouchEvent checks each touch for a tap on the icon before normal
 * handling.
 */
package com.rentafen.broker.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;

import com.rentafen.broker.widget.filterbar.util.DisplayUtil;

public class DeleteEditText extends AppCompatEditText implements View.OnFocusChangeListener, TextWatcher {

    private Drawable mClearDrawable;
    /**
     * Last focus state seen by onFocusChange; text changes update the icon only while it is true.
     */
    private boolean hasFoucs;
    /**
     * Stays null when no attributes are given, which keeps setClearIconVisible from ever changing
     * the drawables.
     */
    private Boolean showDeleteIcon;

    public DeleteEditText(Context context) {
        this(context, null);
    }

    public DeleteEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public DeleteEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // Skipped in the layout editor preview, so no icon or listeners are set up there.
        if (isInEditMode()) {
            return;
        }
        if (attrs!=null){
            TypedArray a = context.obtainStyledAttributes(attrs,R.styleable.InputItemStyleable);
            showDeleteIcon = a.getBoolean(R.styleable.InputItemStyleable_showDeleteIcon, false);
            a.recycle();
        }
        // Index 2 is the right drawable; one set in XML is reused as the clear icon, otherwise a
        // default resource is used.
        mClearDrawable = getCompoundDrawables()[2];
        if (mClearDrawable == null)
            mClearDrawable = getResources().getDrawable(R.drawable.comm_search_icon_delete);

        // Explicit bounds of 16 × 15 dp are needed because setCompoundDrawables draws a drawable
        // at its own bounds rather than its intrinsic size.
        mClearDrawable.setBounds(0, 0, (int)DisplayUtil.dip2px(getContext(), 16),
                (int)DisplayUtil.dip2px(getContext(), 15));

        setClearIconVisible(false);
        // Registering any other focus listener later replaces this one and stops focus from
        // updating the icon.
        setOnFocusChangeListener(this);
        addTextChangedListener(this);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        clearIsClick(event);
        // The tap check does not consume the event, so the touch still reaches normal editing
        // handling.
        return super.onTouchEvent(event);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        this.hasFoucs = hasFocus;
        if (hasFocus) {
            setClearIconVisible(getText().length() > 0);
        } else {
            setClearIconVisible(false);
        }
    }

    /**
     * 设置清除图标的显示与隐藏，调用setCompoundDrawables为EditText绘制上去
     */
    protected void setClearIconVisible(boolean visible) {
        if (Boolean.TRUE.equals(showDeleteIcon)){
            visible = visible && isEnabled();
            Drawable right = visible ? mClearDrawable : null;
            // The left, top and bottom drawables are kept; only the right slot changes.
            setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1],
                    right, getCompoundDrawables()[3]);
        }
    }

    /**
     * 设置是否可用，不可用则不显示图标
     */
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        if (!enabled) {
            setClearIconVisible(false);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (hasFoucs) {
            setClearIconVisible(s.length() > 0);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    public boolean clearIsClick(MotionEvent event){
        boolean lastValue = false;
        if (isEnabled()) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                if (getCompoundDrawables()[2] != null) {
                    // The icon column lies between the inner edge of the total right padding and
                    // the plain right padding. For example, width 300, paddingRight 20 and
                    // totalPaddingRight 56 accept x strictly between 244 and 280.
                    boolean isInnerWidth = (event.getX() > (getWidth() - getTotalPaddingRight()))
                            && (event.getX() < (getWidth() - getPaddingRight()));
                    if (isInnerWidth) {
                        // Clearing the text fires onTextChanged, which hides the icon while the
                        // field is focused.
                        setText("");
                        lastValue = true;
                    }
                }
            }
        }

        return lastValue;
    }
}
