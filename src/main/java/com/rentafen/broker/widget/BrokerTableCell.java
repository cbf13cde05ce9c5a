/*
 * Implements a form row that inflates the table_cell layout into itself and reads dividers, icon,
 * title, hint, error mode and input mode from XML attributes. The input mode shows one of three
 * child layouts and decides which TextView becomes mHintView, the view whose text is both shown
 * and validated. check runs the registered CheckRuler objects in order and stops at the first
 * failure, which it reports either as a red inline hint or as a toast. A click anywhere on the row
 * is forwarded to OnTableCellClickListener.
 */
package com.rentafen.broker.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.rentafen.broker.widget.checkable.CheckRuler;

import java.util.ArrayList;

/**
 * 通用表单单元格
 */
public class BrokerTableCell extends FrameLayout {

    /**
     * The XML enum attributes are read as indexes into these arrays, so their order must match the
     * attribute values. A value outside 0–1 or 0–2 throws ArrayIndexOutOfBoundsException.
     */
    private static final ErrorMode[] sErrorMode = new ErrorMode[]{ErrorMode.INLINE, ErrorMode.TOAST};
    private static final InputMode[] sInputMode = new InputMode[]{InputMode.NONE, InputMode.SELECT, InputMode.INPUT};

    private boolean mDividerTopShown;
    private boolean mDividerBottomShown;
    private boolean mIconShown;
    private String mTitle;
    private String mHint;
    private String mSuffix;
    private ErrorMode mErrorMode;
    private InputMode mInputMode;
    private Drawable mDrawable;
    private boolean mRedPoint;

    private View mDividerTopView;
    private View mDividerBottomView;
    private ImageView mIconView;
    private TextView mTitleView;
    /**
     * mHintView is bound once in initViews to the hint view of the mode chosen at construction;
     * setMode does not rebind it.
     */
    private TextView mHintView;
    private LinearLayout mInputNoneLayout;
    private LinearLayout mInputSelectLayout;
    private LinearLayout mInputInputLayout;
    private ImageView mInputNoneRedPointView;
    private TextView mInputInputSuffixView;

    public BrokerTableCell(Context context) {
        this(context, null);
    }

    public BrokerTableCell(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BrokerTableCell(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.BrokerTableCell, defStyleAttr, 0);
        mDividerTopShown = a.getBoolean(R.styleable.BrokerTableCell_dividerTopShown, false);
        mDividerBottomShown = a.getBoolean(R.styleable.BrokerTableCell_dividerBottomShown, false);
        mIconShown = a.getBoolean(R.styleable.BrokerTableCell_iconShown, false);
        // The icon drawable is read only when iconShown is true, so an iconRes given without
        // iconShown is ignored.
        if (mIconShown) {
            mDrawable = a.getDrawable(R.styleable.BrokerTableCell_iconRes);
        }
        mTitle = a.getString(R.styleable.BrokerTableCell_title);
        mHint = a.getString(R.styleable.BrokerTableCell_hint);
        // If the attributes are missing, index 0 gives INLINE errors and NONE input mode.
        mErrorMode = sErrorMode[a.getInt(R.styleable.BrokerTableCell_errorMode, 0)];
        mInputMode = sInputMode[a.getInt(R.styleable.BrokerTableCell_inputMode, 0)];
        // The red point is read only in NONE mode and the suffix only in INPUT mode; in the other
        // modes they keep their defaults (false and null).
        if (mInputMode == InputMode.NONE) {
            mRedPoint = a.getBoolean(R.styleable.BrokerTableCell_inputMode_none_red_point, false);
        } else if (mInputMode == InputMode.INPUT) {
            mSuffix = a.getString(R.styleable.BrokerTableCell_inputMode_input_suffix);
        }
        // The TypedArray must be recycled after every value is copied into fields, and before
        // initViews uses those fields.
        a.recycle();

        initViews();
    }

    private void initViews() {
        LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // attachToRoot true adds the layout's children directly to this FrameLayout, which is why
        // findViewById below is called on this view.
        layoutInflater.inflate(R.layout.table_cell, this, true);
        mDividerTopView = findViewById(R.id.table_cell_divider_top);
        mDividerBottomView = findViewById(R.id.table_cell_divider_bottom);
        mIconView = (ImageView) findViewById(R.id.table_cell_icon);
        mTitleView = (TextView) findViewById(R.id.table_cell_title);
        mInputNoneLayout = (LinearLayout) findViewById(R.id.table_cell_input_none);
        mInputSelectLayout = (LinearLayout) findViewById(R.id.table_cell_input_select);
        mInputInputLayout = (LinearLayout) findViewById(R.id.table_cell_input_input);
        switch (mInputMode) {
            case NONE:
                mHintView = (TextView) findViewById(R.id.table_cell_input_none_hint);
                break;
            case SELECT:
                mHintView = (TextView) findViewById(R.id.table_cell_input_select_hint);
                break;
            case INPUT:
                mHintView = (TextView) findViewById(R.id.table_cell_input_input_hint);
                break;
        }
        // The red point and suffix views are looked up in every mode, so updateModel and
        // setRedPoint can use them after a mode change.
        mInputNoneRedPointView = (ImageView) findViewById(R.id.table_cell_input_none_red_point);
        mInputInputSuffixView = (TextView) findViewById(R.id.table_cell_input_input_suffix);

        mDividerTopView.setVisibility(mDividerTopShown ? View.VISIBLE : View.GONE);
        mDividerBottomView.setVisibility(mDividerBottomShown ? View.VISIBLE : View.GONE);
        mIconView.setVisibility(!mIconShown ? View.GONE : View.VISIBLE);
        mIconView.setImageDrawable(mDrawable);
        mTitleView.setText(mTitle);
        // The attribute hint is shown as placeholder text; setHint later writes its argument as
        // the view's text instead.
        mHintView.setHint(mHint);
        updateModel();
        // The listener is set on the whole cell, so a tap anywhere on the row reaches
        // mOnTableCellClickListener when it is set.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnTableCellClickListener != null) {
                    mOnTableCellClickListener.onTableCellClick(BrokerTableCell.this);
                }
            }
        });
        mHintView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The view is re-measured after each text change, so the row's layout follows the
                // new text length.
                mHintView.requestLayout();
            }
        });
    }

    private OnTableCellClickListener mOnTableCellClickListener;
    /**
     * Rules are checked in insertion order; addCheckRuler ignores a rule that is already equal to
     * one in the list.
     */
    private ArrayList<CheckRuler> mCheckRulers = new ArrayList<>();

    /**
     * Only the visible layout changes here; mHintView still points at the view of the
     * construction-time mode.
     */
    public void setMode(InputMode inputMode) {
        mInputMode = inputMode;
        updateModel();
    }

    private void updateModel() {
        switch (mInputMode) {
            case NONE:
                // In NONE mode the red point follows the stored flag, which setRedPoint may have
                // changed before the mode switch.
                mInputNoneRedPointView.setVisibility(mRedPoint ? VISIBLE : GONE);

                mInputNoneLayout.setVisibility(VISIBLE);
                mInputSelectLayout.setVisibility(GONE);
                mInputInputLayout.setVisibility(GONE);
                break;
            case SELECT:
                mInputNoneLayout.setVisibility(GONE);
                mInputSelectLayout.setVisibility(VISIBLE);
                mInputInputLayout.setVisibility(GONE);
                break;
            case INPUT:
                // In INPUT mode the suffix comes from the mSuffix field, which is filled only by
                // the attribute; text set through setInputInputSuffixText is overwritten on the
                // next switch.
                mInputInputSuffixView.setText(mSuffix);

                mInputNoneLayout.setVisibility(GONE);
                mInputSelectLayout.setVisibility(GONE);
                mInputInputLayout.setVisibility(VISIBLE);
                break;
        }
    }

    public void setInputInputSuffixText(String suffix) {
        if (mInputInputSuffixView != null) {
            mInputInputSuffixView.setText(suffix);
        }
    }

    public void setIconShown(boolean iconShown) {
        mIconShown = iconShown;
        mIconView.setVisibility(iconShown ? View.VISIBLE : View.GONE);
    }

    public boolean getIconShown() {
        return mIconShown;
    }

    public ImageView getIconView() {
        return mIconView;
    }

    public void setTitle(String title) {
        mTitle = title;
        mTitleView.setText(title);
    }

    public String getTitle() {
        return mTitle;
    }

    /**
     * mHint stores the value, but the view receives it as text, not as a placeholder, so check
     * then validates this value.
     */
    public void setHint(String hint) {
        mHint = hint;
        mHintView.setText(hint);
    }

    public void setInputType(int type) {
        if (mHintView != null) {
            mHintView.setInputType(type);
        }
    }

    public String getHint() {
        return mHint;
    }

    public boolean getRedPoint() {
        return mRedPoint;
    }

    public void setRedPoint(boolean redPoint) {
        // An unchanged value returns early. Otherwise the red point view is updated even when the
        // NONE layout is hidden.
        if (mRedPoint == redPoint) {
            return;
        }
        mRedPoint = redPoint;
        mInputNoneRedPointView.setVisibility(redPoint ? View.VISIBLE : View.GONE);
    }

    public void setDividerTopShown(boolean dividerTopShown) {
        mDividerTopShown = dividerTopShown;
        mDividerTopView.setVisibility(dividerTopShown ? View.VISIBLE : View.GONE);
    }

    public void setDividerBottomShown(boolean dividerBottomShown) {
        mDividerBottomShown = dividerBottomShown;
        mDividerBottomView.setVisibility(dividerBottomShown ? View.VISIBLE : View.GONE);
    }

    public void addCheckRuler(CheckRuler checkRuler) {
        // Duplicates are detected with equals, so adding the same rule twice does not run it
        // twice.
        if (!mCheckRulers.contains(checkRuler)) {
            mCheckRulers.add(checkRuler);
        }
    }

    public void removeCheckRuler(CheckRuler checkRuler) {
        mCheckRulers.remove(checkRuler);
    }

    public void setOnTableCellClickListener(OnTableCellClickListener l) {
        mOnTableCellClickListener = l;
    }

    /**
     * An empty rule list returns true. With rules [A, B] where A fails, B never runs and the
     * result is false. INLINE mode clears the text and shows the error as a red hint; a later
     * successful check does not restore the original hint or its color.
     */
    public boolean check() {
        for (CheckRuler checkRuler : mCheckRulers) {
            if (!checkRuler.check(mHintView.getText().toString())) {
                if (mErrorMode == ErrorMode.INLINE) {
                    mHintView.setText("");
                    mHintView.setHint(checkRuler.getErrorMsg());
                    mHintView.setHintTextColor(ContextCompat.getColor(getContext(), R.color.brokerErrorColor));
                } else {
                    Toast.makeText(getContext(), checkRuler.getErrorMsg(), Toast.LENGTH_SHORT).show();
                }
                return false;
            }
        }
        return true;
    }

    public interface OnTableCellClickListener {
        void onTableCellClick(BrokerTableCell brokerTableCell);
    }

    public enum ErrorMode {
        INLINE, TOAST
    }

    public enum InputMode {
        NONE, SELECT, INPUT
    }
}
