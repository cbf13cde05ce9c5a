/*
 * A search bar built by inflating view_search_bar into this frame. It reads its attributes first,
 * then places the hint either at the left (primary style) or centered (secondary style), with
 * matching edit-text padding. A text watcher switches the hint and clear icon on and off as the
 * field goes between empty and non-empty. The clear icon empties the field, which fires that
 * watcher again. Indicator mode disables editing so the bar serves only as a tap target. The
 * setters reach the inflated views, so they work only after the constructor has run initView.
 */
package com.rentafen.broker.widget.searchbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rentafen.broker.widget.R;
import com.dortefen.house.unify.utils.UIUtils;

/**
 * 经纪人App-搜索栏控件
 *
 */
public class BrokerSearchBar extends FrameLayout {
    /**
     * Compared against the SearchStyle attribute; any value other than STYLE_PRIMARY takes the
     * secondary branches.
     */
    public static final int STYLE_PRIMARY = 0;
    public static final int STYLE_SECONDARY = 1;

    /**
     * Assigned in initView right after inflation; null before that.
     */
    public LinearLayout searchContainer;
    public RelativeLayout inputContainer;
    public ImageView backIv;
    public EditText editText;
    public ImageView clearIv;
    public LinearLayout hintContainer;
    public TextView hintTv;
    public TextView cancelTv;

    public int style = STYLE_PRIMARY;
    public String hint;
    public boolean isIndicator = false;
    public boolean showBackIcon = false;
    /**
     * Read inside the text watcher, so a change only affects the clear icon at the next text
     * change.
     */
    public boolean showClearIcon = true;


    public BrokerSearchBar(Context context) {
        this(context, null);
    }

    public BrokerSearchBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BrokerSearchBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.BrokerSearchBar);
        hint = array.getString(R.styleable.BrokerSearchBar_SearchHint);
        isIndicator = array.getBoolean(R.styleable.BrokerSearchBar_IsIndicator, false);
        showBackIcon = array.getBoolean(R.styleable.BrokerSearchBar_showBackIcon, false);
        showClearIcon = array.getBoolean(R.styleable.BrokerSearchBar_showClearIcon, true);
        style = array.getInt(R.styleable.BrokerSearchBar_SearchStyle, STYLE_PRIMARY);
        array.recycle();

        // Passing this as the root attaches the layout to this frame, which is why the
        // findViewById lookups below work.
        inflate(context, R.layout.view_search_bar, this);
        searchContainer = findViewById(R.id.search_container);
        inputContainer = findViewById(R.id.input_container);
        backIv = findViewById(R.id.back_iv);
        editText = findViewById(R.id.search_et);
        clearIv = findViewById(R.id.clear_all_iv);
        hintContainer = findViewById(R.id.hint_container);
        hintTv = findViewById(R.id.hint_tv);
        cancelTv = findViewById(R.id.cancel_tv);

        // The cast requires the hint container's parent in the layout to be a RelativeLayout.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) hintContainer.getLayoutParams();
        // Primary puts the hint 20dp from the left and pads the text 44dp on the left; secondary
        // centers the hint with 10dp left padding. Both keep 40dp on the right, and only primary
        // shows the cancel button.
        if (style == STYLE_PRIMARY) {
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
            layoutParams.leftMargin = UIUtils.dp2px(context, 20);
            cancelTv.setVisibility(View.VISIBLE);
            editText.setPadding(UIUtils.dp2px(getContext(), 44), 0, UIUtils.dp2px(getContext(), 40), 0);
        } else {
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            cancelTv.setVisibility(View.GONE);
            editText.setPadding(UIUtils.dp2px(getContext(), 10), 0, UIUtils.dp2px(getContext(), 40), 0);
        }

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Primary keeps the container visible and hides just the hint text. Secondary
                // hides the whole container. For example, typing "a" in secondary hides it, and
                // deleting the "a" shows it again.
                boolean isEmpty = TextUtils.isEmpty(s);
                if (style == STYLE_PRIMARY) {
                    hintContainer.setVisibility(View.VISIBLE);
                    hintTv.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
                } else {
                    hintContainer.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
                }

                // The icon shows only when it is allowed, the bar is not an indicator, and the
                // text is non-empty.
                if (showClearIcon && !isIndicator) {
                    clearIv.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
                } else {
                    clearIv.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        clearIv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The empty text fires onTextChanged, which brings the hint back and hides this
                // icon.
                editText.setText("");
            }
        });

        // Applied last so the stored attribute values reach views that now exist. The watcher has
        // not fired yet, so the clear icon keeps its layout visibility.
        setHint(hint);
        setIsIndicator(isIndicator);
        setShowBackIcon(showBackIcon);
    }

    public String getText() {
        return editText.getText().toString();
    }

    public void setText(String text) {
        editText.setText(text);
        // Moves the cursor to the end of the new text; a null text throws at text.length().
        editText.setSelection(text.length());
    }

    public EditText getEditText() {
        return editText;
    }

    public void setHint(String hint) {
        this.hint = hint;
        hintTv.setText(hint);
    }

    public void setHintIcon(Drawable drawable) {
        hintTv.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
    }

    public void setInputType(int type) {
        editText.setInputType(type);
    }

    public void setCancelListener(OnClickListener listener) {
        cancelTv.setOnClickListener(listener);
    }

    public void setBackListener(OnClickListener listener) {
        backIv.setOnClickListener(listener);
    }

    public void setOnEditorActionListener(TextView.OnEditorActionListener listener) {
        editText.setOnEditorActionListener(listener);
    }

    /**
     * The space between the hint icon (see setHintIcon) and the hint text, in dp.
     */
    public void setHintDrawableSpace(int dpValue) {
        hintTv.setCompoundDrawablePadding(UIUtils.dp2px(getContext(), dpValue));
    }

    public void setMaxInputLength(int maxLen) {
        // Replaces every filter already on the field with this single length filter.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLen)});
    }

    public void addTextChangedListener(TextWatcher watcher) {
        editText.addTextChangedListener(watcher);
    }

    /**
     * The edit text becomes disabled while the input container takes focus, so touches in
     * indicator mode go to the container.
     */
    public void setIsIndicator(boolean isIndicator) {
        this.isIndicator = isIndicator;
        editText.setEnabled(!isIndicator);
        inputContainer.setFocusable(isIndicator);
        inputContainer.setFocusableInTouchMode(isIndicator);
    }

    public void setShowBackIcon(boolean showBackIcon) {
        this.showBackIcon = showBackIcon;
        backIv.setVisibility(showBackIcon ? View.VISIBLE : View.GONE);
    }

    public void setShowCancelButton(boolean showCancel) {
        cancelTv.setVisibility(showCancel ? View.VISIBLE : View.GONE);
    }

    public void setShowHintAtCenter(boolean showAtCenter) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) hintContainer.getLayoutParams();
        // The opposite rule and margin are removed, so toggling back and forth keeps one place.
        if (showAtCenter) {
            layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_LEFT);
            layoutParams.leftMargin = 0;
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            editText.setPadding(UIUtils.dp2px(getContext(), 10), 0, UIUtils.dp2px(getContext(), 40), 0);
        } else {
            layoutParams.removeRule(RelativeLayout.CENTER_IN_PARENT);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
            layoutParams.leftMargin = UIUtils.dp2px(getContext(), 20);
            editText.setPadding(UIUtils.dp2px(getContext(), 44), 0, UIUtils.dp2px(getContext(), 40), 0);
        }
        // Asks the parent for a new layout so the changed rules and margin take effect.
        hintContainer.getParent().requestLayout();
    }

    public void setShowClearIcon(boolean showClearIcon) {
        // Only stores the flag; the clear icon's visibility changes at the next text change.
        this.showClearIcon = showClearIcon;
    }
}
