/*
 * Builds one labelled form row whose child views come from one of six layouts, picked by the type
 * attribute as an index into mLayoutRes. Construction reads the XML attributes, stores the type,
 * inflates the layout into this view, looks up the child views by id and then pushes every
 * attribute through the public setters. Each setter skips a child the chosen layout lacks, so
 * findViews must run before them. After setup, one TextWatcher keeps three things in step on every
 * edit: the text within the length limit, the clear button's visibility and the counter label.
 * Taps on the input are forwarded to the listener set on the cell itself.
 */
package com.rentafen.broker.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.IntDef;
import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class BrokerFormTableCell extends RelativeLayout {

    /**
     * Type values double as indexes into mLayoutRes, so TYPE_PWD being 5 selects the sixth entry,
     * the password layout, while FETCH_CODE and TYPE_HOUSE select entries 3 and 4.
     */
    public static final int TYPE_NORMAL = 0;
    public static final int TYPE_TEXT_FIELD = 1;
    public static final int TYPE_INPUT = 2;
    public static final int TYPE_PWD = 5;

    public static final int FETCH_CODE = 3;
    public static final int TYPE_HOUSE = 4;

    private final String TAG = "BrokerFormTableCell";

    /**
     * Entry i is the layout inflated for type value i, so a new type needs its layout placed at
     * the index equal to its constant.
     */
    private final int[] mLayoutRes = {
            R.layout.broker_widget_form_table_cell,
            R.layout.broker_widget_form_table_cell_text_field,
            R.layout.broker_widget_form_table_cell_input,
            R.layout.broker_widget_form_table_cell_fetch_code,
            R.layout.broker_widget_form_table_cell_house,
            R.layout.broker_widget_form_table_cell_pwd};

    /**
     * Any of these stays null when the inflated layout has no view with the matching id; the
     * setters and listeners check for that before touching them.
     */
    public TextView mRequired;
    public TextView mTitle;
    public EditText mContent;
    public TextView mInputCount;
    public ImageView mClear;
    public ImageView mHideIcon;
    public View mBottomDivider;
    public FetchCodeButton mFetchCode;
    public View mTopDivider;
    public TextView mErrorView;
    public ImageView mRightArrow;
    /**
     * True while the input is masked; the toggle listener flips it and picks the eye icon from it.
     */
    private boolean isShowPassword = false;

    /**
     * mShowClear enables the clear button at all; mAlwaysShowClear keeps it visible even when the
     * input is empty.
     */
    private boolean mShowClear;
    private boolean mAlwaysShowClear;

    private int mType;
    /**
     * Integer.MAX_VALUE means no limit: trimming never cuts and the counter shows the bare count.
     */
    private int mInputMaxLength;
    /**
     * When true, trimming and the counter use getSmartCount instead of the raw character count.
     */
    private boolean smartCount = false;

    /**
     * Receives clicks on the cell and, through the input click delegate, taps on the input.
     */
    private OnClickListener mTableCellOnClickListener;

    @IntDef({TYPE_NORMAL, TYPE_TEXT_FIELD, TYPE_INPUT, FETCH_CODE, TYPE_PWD, TYPE_HOUSE})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Type { }

    public BrokerFormTableCell(Context context) {
        super(context);
        initialize(context, null, 0, 0);
    }

    public BrokerFormTableCell(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs, 0);
        initialize(context, attrs, 0, 0);
    }

    public BrokerFormTableCell(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(context, attrs, defStyleAttr, 0);
    }

    public BrokerFormTableCell(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initialize(context, attrs, defStyleAttr, defStyleRes);
    }

    private void initialize(Context context, @Nullable AttributeSet attrs, int defStyleAttr,
            int defStyleRes) {
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.BrokerFormTableCell,
                defStyleAttr, defStyleRes);
        @Type int type = array.getInt(R.styleable.BrokerFormTableCell_type, TYPE_NORMAL);
        String title = array.getString(R.styleable.BrokerFormTableCell_title);
        String hint = array.getString(R.styleable.BrokerFormTableCell_android_hint);
        String text = array.getString(R.styleable.BrokerFormTableCell_android_text);
        int maxLength = array.getInt(R.styleable.BrokerFormTableCell_android_maxLength,
                Integer.MAX_VALUE);
        // -1 marks an attribute that was not given, so the layout's own line settings are left
        // alone.
        int maxLines = array.getInt(R.styleable.BrokerFormTableCell_android_maxLines, -1);
        int minLines = array.getInt(R.styleable.BrokerFormTableCell_android_minLines, -1);
        // Without an XML value the input defaults to multi-line plain text.
        int inputType = array.getInt(R.styleable.BrokerFormTableCell_android_inputType,
                InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        int imeOptions = array.getInt(R.styleable.BrokerFormTableCell_android_imeOptions,
                EditorInfo.IME_NULL);
        boolean isRequire = array.getBoolean(R.styleable.BrokerFormTableCell_require, false);
        boolean showClear = array.getBoolean(R.styleable.BrokerFormTableCell_showClear, true);
        boolean alwaysShowClear = array.getBoolean(R.styleable.BrokerFormTableCell_alwaysShowClear,
                false);
        boolean showTopDivider = array.getBoolean(R.styleable.BrokerFormTableCell_showTopDivider,
                false);
        boolean showBottomDivider = array.getBoolean(
                R.styleable.BrokerFormTableCell_showBottomDivider, false);
        boolean showRightArrow = array.getBoolean(R.styleable.BrokerFormTableCell_showRightArrow,
                false);
        boolean newStyle = array.getBoolean(R.styleable.BrokerFormTableCell_newStyle,
                false);
        array.recycle();

        // 如果未设置则自动设置背景色
        if (getBackground() == null) {
            Log.d(TAG, "未在xml中声明背景色，使用默认背景色");
            setBackgroundColor(ContextCompat.getColor(getContext(), R.color.brokerWhiteColor));
        }

        // The type is stored before setTitle and the clear-button update, which both branch on it.
        setType(type);
        int layoutRes = getLayoutByType(type);
        inflate(layoutRes);
        // Runs right after inflation because every setter below needs the looked-up children.
        findViews();
        setTitle(title);
        setHint(hint);
        // setText runs while mInputMaxLength is still 0; this is harmless only because the content
        // watcher is attached further down, since attached earlier it would trim the initial text
        // to nothing.
        setText(text);
        // Also refreshes the counter for the initial text, which the watcher has not seen.
        setMaxLength(maxLength);
        if (maxLines != -1) {
            setMaxLines(maxLines);
        }
        if (minLines != -1) {
            setMinLines(minLines);
        }
        setInputType(inputType);
        // The password toggle starts from the input type given: masked shows the "close" icon.
        isShowPassword = (inputType & InputType.TYPE_MASK_VARIATION) == InputType.TYPE_TEXT_VARIATION_PASSWORD;
        if (mHideIcon != null) {
            mHideIcon.setImageResource(isShowPassword ? R.drawable.login_icon_password_close : R.drawable.login_icon_password_open);
        }
        setImeOptions(imeOptions);
        setRequire(isRequire);
        setShowClear(showClear);
        setAlwaysShowClear(alwaysShowClear);
        setShowTopDivider(showTopDivider);
        setShowBottomDivider(showBottomDivider);
        setShowRightArrow(showRightArrow);
        fixInputNestedScroll();

        // Listeners are attached only after all attributes are applied, so setup does not trigger
        // trimming against an unset limit.
        if (mContent != null) {
            mContent.addTextChangedListener(mContentWatcher);
            mContent.setOnClickListener(mInputClickDelegateListener);
        }
        if (mClear != null) {
            mClear.setOnClickListener(mClearClickListener);
        }
        if (mHideIcon != null) {
            mHideIcon.setOnClickListener(mHideIconClickListener);
        }

        // 新样式去掉输入框左右边距
        if (type == TYPE_TEXT_FIELD && newStyle) {
            // Only the text-field layout with newStyle loses the input's side margins; the cast
            // assumes the input's parent gives it margin layout params.
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mContent.getLayoutParams();
            layoutParams.leftMargin = 0;
            layoutParams.rightMargin = 0;
            mContent.setLayoutParams(layoutParams);
        }
    }

    /**
     * Each lookup returns null when the current layout has no such id, which is how optional parts
     * such as the counter, fetch-code button or error text end up absent.
     */
    protected void findViews() {
        mRequired = findViewById(R.id.table_cell_require);
        mTitle = findViewById(R.id.table_cell_title);
        mContent = findViewById(R.id.table_cell_input);
        mInputCount = findViewById(R.id.table_cell_input_count);
        mClear = findViewById(R.id.table_cell_clear);
        mHideIcon = findViewById(R.id.table_cell_hide_icon);
        mRightArrow = findViewById(R.id.table_cell_right_arrow);
        mFetchCode = findViewById(R.id.table_cell_fetch_code);
        mTopDivider = findViewById(R.id.table_cell_top_divider);
        mBottomDivider = findViewById(R.id.table_cell_bottom_divider);
        mErrorView = findViewById(R.id.tv_error);
    }

    /**
     * Width and height are overwritten on the passed object itself, so the cell always spans its
     * parent's width and sizes to its content whatever the XML or caller asks for.
     */
    @Override public void setLayoutParams(ViewGroup.LayoutParams params) {
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        super.setLayoutParams(params);
    }

    /**
     * 解决EditText嵌套滚动时的滑动冲突问题
     */
    private void fixInputNestedScroll() {
        if (mContent != null) {
            mContent.setOnTouchListener(new OnTouchListener() {
                @SuppressLint("ClickableViewAccessibility")
                @Override public boolean onTouch(View view, MotionEvent event) {
                    if (mContent != null) {

                        int scrollDirection;
                        // Compares the current Y with the oldest sample in this batch: a finger
                        // moving down (Y grows) would scroll the text up, so direction -1 is
                        // checked; with no history, as on ACTION_DOWN, direction is 0.
                        if (event.getHistorySize() >= 1) {
                            if (event.getY() - event.getHistoricalY(0) > 0) {
                                scrollDirection = -1;
                            } else {
                                scrollDirection = 1;
                            }
                        } else {
                            scrollDirection = 0;
                        }
                        boolean canScroll = mContent.canScrollVertically(scrollDirection);
                        // While the input can still scroll that way the parent is told not to
                        // intercept, so an outer scrolling container does not steal the gesture;
                        // at the edge the flag is cleared and the parent may scroll.
                        view.getParent().requestDisallowInterceptTouchEvent(canScroll);
                    }
                    // Returning false lets the EditText still handle the touch itself, including
                    // cursor placement and its own scrolling.
                    return false;
                }

            });
        }
    }

    /**
     * Taps on the input reach this only when a listener is set on the cell, because that makes the
     * input non-focusable; the cell, not the input, is passed to that listener.
     */
    protected OnClickListener mInputClickDelegateListener = new OnClickListener() {
        @Override public void onClick(View view) {
            // 如果 cell 为不可点击状态则不响应
            if (!isClickable()) {
                return;
            }
            if (mTableCellOnClickListener != null) {
                mTableCellOnClickListener.onClick(BrokerFormTableCell.this);
            }
        }
    };

    protected OnClickListener mClearClickListener = new OnClickListener() {
        @Override public void onClick(View v) {
            if (mContent != null) {
                // Clearing runs the content watcher, which hides the clear button unless
                // always-show is on and resets the counter to 0, or 0/max.
                mContent.setText("");
            }
        }
    };

    protected OnClickListener mHideIconClickListener = new OnClickListener() {

        @Override public void onClick(View v) {
            if (mContent != null && mHideIcon != null) {
                // Masking resets the typeface because a password input type switches the EditText
                // to a monospace face.
                if (!isShowPassword) {
                    mHideIcon.setImageResource(R.drawable.login_icon_password_close);
                    mContent.setInputType(
                            InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    mContent.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    isShowPassword = true;
                } else {
                    mHideIcon.setImageResource(R.drawable.login_icon_password_open);
                    mContent.setInputType(
                            InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    isShowPassword = false;
                }
                // Changing the input type can move the cursor, so it is put back at the end of the
                // text.
                mContent.setSelection(mContent.getText().toString().length());
            }
        }
    };

    protected TextWatcher mContentWatcher = new TextWatcher() {

        @Override public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        // Runs on every edit, including setText and the clear button; trimming comes first so the
        // clear button and counter see the final text.
        @Override public void afterTextChanged(Editable editable) {
            trimContent(editable);
            showClearIfNeeded();
            updateInputCount();
        }
    };

    /**
     * Deleting from the editable re-enters this watcher once; the second pass finds the text
     * within the limit and changes nothing, so there is no loop.
     */
    protected void trimContent(Editable editable) {
        if (!smartCount) {
            // Plain mode counts UTF-16 chars: "abcdef" with a max of 4 is cut to "abcd".
            if (editable.length() > mInputMaxLength) {
                editable.delete(mInputMaxLength, editable.length());
            }
        } else {
            // Cut right before the counted character that goes past the limit: "ab,cd" with a max
            // of 3 keeps "ab,c".
            String text = editable.toString();
            if (getSmartCount(text) > mInputMaxLength) {
                int end = 0;
                // Walks one char at a time, adding 0 or 1 per char, and stops at the first index
                // where the running count passes the limit; everything from there on is deleted.
                for (int count = 0; end < text.length(); end++) {
                    count += getSmartCount(text.substring(end, end + 1));
                    if (count > mInputMaxLength) {
                        break;
                    }
                }
                editable.delete(end, editable.length());
            }
        }
    }

    /**
     * Shows "count/max" when a limit is set, e.g. "3/20", or just "3" when the limit is
     * Integer.MAX_VALUE.
     */
    protected void updateInputCount() {
        if (mContent != null && mInputCount != null) {
            int count;
            if (smartCount) {
                count = getSmartCount();
            } else {
                count = TextUtils.isEmpty(mContent.getText()) ? 0 : mContent.getText().length();
            }
            mInputCount.setText(count + (mInputMaxLength == Integer.MAX_VALUE ?
                    "" :
                    "/" + mInputMaxLength));
        }
    }

    // 只统计汉字、字母和数字的字数
    public void setSmartCount(boolean smartCount) {
        // Changing the mode neither re-trims nor recounts; both happen on the next text change.
        this.smartCount = smartCount;
    }

    public int getSmartCount() {
        if (mContent != null) {
            return getSmartCount(mContent.getText().toString());
        }
        return 0;
    }

    /**
     * 汉字、字母和数字各按一个字计数，其他字符不计数
     *
     * @return 返回实际字数
     */
    private int getSmartCount(String text) {
        // Each char matches at most one of the three tests below, so it adds 0 or 1: "你好ab1!"
        // counts 5.
        if (text == null || TextUtils.isEmpty(text)) {
            return 0;
        }
        int count = 0;
        // Letters and digits are ASCII ranges only, and only the basic CJK Unified Ideographs
        // block counts. Since the test is per UTF-16 char, a character stored as a surrogate pair
        // counts 0.
        char[] cc = text.toCharArray();
        for (int i = 0; i < cc.length; i++) {
            if (Character.UnicodeBlock.of(cc[i])
                    == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS) {
                count++;
            }
            // 大小写字母每个算一个字
            if ((cc[i] >= 'A' && cc[i] <= 'Z') || (cc[i] >= 'a' && cc[i] <= 'z')) {
                count++;
            }
            if (cc[i] >= '0' && cc[i] <= '9') {
                count++;
            }
        }
        return count;
    }

    protected void showClearIfNeeded() {
        if (mClear != null) {
            // Shown only when enabled and either always-show is on or text is present.
            if (mShowClear && (mAlwaysShowClear || !TextUtils.isEmpty(mContent.getText()))) {
                mClear.setVisibility(View.VISIBLE);
            } else {
                // Otherwise the password layout uses GONE so the space is freed, while other
                // layouts use INVISIBLE so the row keeps its width.
                mClear.setVisibility(mType == TYPE_PWD ? View.GONE : View.INVISIBLE);
            }
        }
    }

    public void setShowTopDivider(boolean showTopDivider) {
        if (mTopDivider != null) {
            mTopDivider.setVisibility(showTopDivider ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Reads the visibility back from the view, so it reports false when the layout has no top
     * divider; the other flag getters below work the same way.
     */
    public boolean isShowTopDivider() {
        return mTopDivider != null && mTopDivider.getVisibility() == View.VISIBLE;
    }

    public void setShowBottomDivider(boolean showBottomDivider) {
        if (mBottomDivider != null) {
            mBottomDivider.setVisibility(showBottomDivider ? View.VISIBLE : View.GONE);
        }
    }

    public boolean isShowBottomDivider() {
        return mBottomDivider != null && mBottomDivider.getVisibility() == View.VISIBLE;
    }

    public void setShowRightArrow(boolean showRightArrow) {
        if (mRightArrow != null) {
            mRightArrow.setVisibility(showRightArrow ? View.VISIBLE : View.GONE);
        }
    }

    public boolean isShowRightArrow() {
        return mRightArrow != null && mRightArrow.getVisibility() == View.VISIBLE;
    }

    public void setMaxLength(int length) {
        // The new limit applies from the next edit; existing text is not trimmed until it changes,
        // but the counter updates at once.
        mInputMaxLength = length;
        updateInputCount();
    }

    public int getMaxLength() {
        return mInputMaxLength;
    }

    public void setMaxLines(int lines) {
        if (mContent != null) {
            mContent.setMaxLines(lines);
        }
    }

    public int getMaxLines() {
        // -1 when the layout has no input; getMinLines does the same.
        return mContent == null ? -1 : mContent.getMaxLines();
    }

    public void setMinLines(int lines) {
        if (mContent != null) {
            mContent.setMinLines(lines);
        }
    }

    public int getMinLines() {
        return mContent == null ? -1 : mContent.getMinLines();
    }

    public void setInputType(int type) {
        if (mContent != null) {
            mContent.setInputType(type);
        }
    }

    public int getInputType() {
        return mContent == null ? 0 : mContent.getInputType();
    }

    public void setImeOptions(int imeOptions) {
        if (mContent != null) {
            mContent.setImeOptions(imeOptions);
        }
    }

    public int getImeOptions() {
        return mContent == null ? 0 : mContent.getImeOptions();
    }

    public void setAlwaysShowClear(boolean alwaysShowClear) {
        mAlwaysShowClear = alwaysShowClear;
        showClearIfNeeded();
    }

    public boolean isAlwaysShowClear() {
        return mAlwaysShowClear;
    }

    public void setShowClear(boolean showClear) {
        mShowClear = showClear;
        showClearIfNeeded();
    }

    public boolean isShowClear() {
        return mShowClear;
    }

    public void setRequire(boolean require) {
        if (mRequired != null) {
            // INVISIBLE rather than GONE keeps the marker's space, so titles stay aligned whether
            // or not a row is required.
            mRequired.setVisibility(require ? VISIBLE : View.INVISIBLE);
        }
    }

    public boolean isRequire() {
        return mRequired != null && mRequired.getVisibility() == VISIBLE;
    }

    public void setText(CharSequence text) {
        if (mContent != null) {
            // The cursor moves to the end of the new text; with null the input is emptied and the
            // cursor set to 0.
            mContent.setText(text);
            mContent.setSelection(text == null ? 0 : mContent.getText().length());
        }
    }

    public Editable getText() {
        return mContent == null ? null : mContent.getText();
    }

    public void setHint(CharSequence hint) {
        if (mContent != null) {
            mContent.setHint(hint);
        }
    }

    public CharSequence getHint() {
        return mContent == null ? null : mContent.getHint();
    }

    /**
     * Only the text-field layout, where the title sits above the input, hides an empty title;
     * other layouts keep the title view visible even when blank.
     */
    public void setTitle(CharSequence title) {
        if (mTitle != null) {
            mTitle.setText(title);
            // 应该只有已标题在内容输入框上方的样式才需要去显示隐藏
            if (mType == TYPE_TEXT_FIELD) {
                mTitle.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
            }
        }
    }

    public CharSequence getTitle() {
        return mTitle == null ? null : mTitle.getText();
    }

    /**
     * Replaces the input's filters; the length limit is not a filter but is enforced by the
     * content watcher, so it survives this call.
     */
    public void setFilters(InputFilter[] filters) {
        if (mContent != null) {
            mContent.setFilters(filters);
        }
    }

    public InputFilter[] getFilters() {
        return mContent == null ? new InputFilter[0] : mContent.getFilters();
    }

    /**
     * With a listener the input becomes non-focusable, so a tap on it goes to the click delegate
     * instead of starting editing; passing null makes it editable again.
     */
    @Override public void setOnClickListener(OnClickListener l) {
        mTableCellOnClickListener = l;
        // 1. 如果外层在设置点击监听器，则 cell 响应点击事件
        // 2. 不设置点击事件不响应点击事件
        if (mContent != null) {
            mContent.setFocusable(l == null);
        }
        super.setOnClickListener(l);
    }

    /**
     * Setup Type correct with the Layout
     */
    protected void setType(@Type int type) {
        // Only stores the value; the layout was chosen at construction, so a later call changes
        // how the title and clear button behave without re-inflating.
        mType = type;
    }

    /**
     * Get BrokerFormTableCell Type
     */
    public @Type int getType() {
        return mType;
    }

    @LayoutRes protected int getLayoutByType(@Type int type) {
        // Values outside the array give 0 rather than an index error.
        if (type < 0 || type > mLayoutRes.length - 1) {
            return 0;
        } else {
            return mLayoutRes[type];
        }
    }

    /**
     * Null unless the inflated layout contains the fetch-code button.
     */
    public FetchCodeButton getFetchCodeButton() {
        return mFetchCode;
    }

    protected View inflate(@LayoutRes int layoutRes) {
        // The layout's views are attached directly under this cell; with attachToRoot true the
        // returned view is this cell, not the layout's root.
        return LayoutInflater.from(getContext()).inflate(layoutRes, this, true);
    }
}
