/*
 * Builds a configurable alert dialog: the chained setters only store text, colors, image and flags
 * in fields, and onCreateView later inflates the layout and applies them, so every setter must be
 * called before the dialog's view is created. The window gets no title, a transparent background
 * and a fixed width of 280dp converted to pixels. A click on any of the five buttons is mapped to
 * one of the Interface.BUTTON_* codes and passed to the listener, and the dialog then dismisses
 * itself unless auto-dismiss is turned off. show adds the fragment with commitAllowingStateLoss.
 */
package com.rentafen.broker.widget;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

/**
 * AJK Design 通用 Dialog
 * <p>
 * use :
 * BrokerSupportDialog.newInstance()
 * .setTitle("Title")
 * .setXXX()
 * .setOnClickListener((BrokerSupportDialog dialog, int which) -> {
 * // 你的 click 监听
 * })
 * .show(getSupportFragmentManager(), "test");
 */


public class BrokerSupportDialog extends DialogFragment implements View.OnClickListener {


    /**
     * STYLE_TWO shows the secondary/primary button row; any other value, STYLE_THREE included,
     * shows the three stacked buttons instead (see the end of onCreateView).
     */
    public static final int STYLE_TWO = 0;
    public static final int STYLE_THREE = 1;

    /**
     * Zero means no drawable resource; any other value makes contentImage visible and loads this
     * resource in onCreateView.
     */
    int imageRes;

    /**
     * These view references are null until onCreateView runs; they are public so a caller can
     * adjust them after creation.
     */
    public ImageView contentImage;
    public EditText inputView;
    public TextView titleView;
    public TextView messageView;
    public Button secondaryButton;
    public Button primaryButton;
    public Button upperButton;
    public Button middleButton;
    public Button downButton;
    public View dividerView;

    public ViewGroup layTwo;
    public ViewGroup layThree;

    /**
     * A null or empty text hides the title, message or secondary button; for the primary, upper,
     * middle and down buttons it leaves the layout's own text in place.
     */
    CharSequence mImage;
    CharSequence mTitle;
    CharSequence mMessage;
    CharSequence mSecondary;
    CharSequence mPrimary;
    CharSequence mUpper;
    CharSequence mMiddle;
    CharSequence mDown;

    /**
     * Color 0 means "keep the layout color", because updateTextColor skips 0. As a result, fully
     * transparent black cannot be applied.
     */
    int mMessageColor;
    int mTitleColor;
    int mSecondaryColor;
    int mPrimaryColor;
    int mUpperColor;
    int mMiddleColor;
    int mDownColor;

    // 弹框风格
    public int style = STYLE_TWO;

    // 文本放置位置默认居左
    int messageGravity = Gravity.LEFT;

    CharSequence mInputHint;

    boolean showInput = false;

    Interface.OnClickListener mOnClickListener;

    boolean autoDismiss = true;

    /**
     * These hold LayoutParams values, so WRAP_CONTENT is -2. That is the same value setImgRes(int)
     * passes.
     */
    private int imgWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
    private int imgHeight = ViewGroup.LayoutParams.WRAP_CONTENT;


    /**
     * Configuration lives in plain fields, not in fragment arguments, so a fragment that the
     * system re-creates starts again with default values.
     */
    public static BrokerSupportDialog newInstance() {
        return new BrokerSupportDialog();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // The dialog must not have a title bar; the layout draws its own title view.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE); // 限定对话框无标题
        // A transparent window background lets the inflated layout's own background define the
        // visible shape.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return dialog;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // 设置窗口的宽度
        // 本设计图宽度为 280
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        // The width is the density-scaled 280dp. For example, density 3.0 gives 840 px and density
        // 2.0 gives 560 px; the height stays as the window decides.
        params.width = (int) (280 * metrics.density);// 这里将设计稿中的 dp 单位按照真机分辨率转为 px
        getDialog().getWindow().setAttributes(params);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // use layout please don't use dynamic view.
        View view = inflater.inflate(R.layout.dialog_layout_broker, container, false); //根据XML文件生成View

        // 控件传值
        titleView = (TextView) view.findViewById(R.id.broker_dialog_title);
        // Each later visibility and text decision reads a field that a setter filled before the
        // view existed.
        messageView = (TextView) view.findViewById(R.id.broker_dialog_message);
        contentImage = (ImageView) view.findViewById(R.id.broker_dialog_image);
        inputView = (EditText) view.findViewById(R.id.broker_dialog_edit);
        dividerView = view.findViewById(R.id.broker_dialog_divider);

        // lay two
        layTwo = (ViewGroup) view.findViewById(R.id.lay_two);
        secondaryButton = (Button) view.findViewById(R.id.broker_dialog_secondary);
        primaryButton = (Button) view.findViewById(R.id.broker_dialog_primary);
        secondaryButton.setOnClickListener(this);
        primaryButton.setOnClickListener(this);

        // lay three
        layThree = (ViewGroup) view.findViewById(R.id.lay_three);
        upperButton = (Button) view.findViewById(R.id.broker_dialog_upper);
        middleButton = (Button) view.findViewById(R.id.broker_dialog_middle);
        downButton = (Button) view.findViewById(R.id.broker_dialog_down);
        upperButton.setOnClickListener(this);
        middleButton.setOnClickListener(this);
        downButton.setOnClickListener(this);


        // With no title, the message takes over the header role: it is forced to a black color,
        // 16sp text and 8px extra line spacing.
        if (TextUtils.isEmpty(mTitle)) {
            titleView.setVisibility(View.GONE);
            // 处理字体大小和行距
            messageView.setTextColor(getActivity().getResources().getColor(R.color.brokerBlackColor));
            messageView.setTextSize(16);
            // The arguments are (extra pixels, multiplier): 8 px are added to each line at the
            // normal 1.0 scale.
            messageView.setLineSpacing(8, 1);
        } else {
            titleView.setText(mTitle);
            titleView.setGravity(Gravity.CENTER);
            updateTextColor(titleView, mTitleColor);
        }
        if (TextUtils.isEmpty(mMessage)) {
            messageView.setVisibility(View.GONE);
        } else {
            messageView.setText(mMessage);
            messageView.setGravity(messageGravity);
            // This runs after the no-title branch, so an explicit message color overrides the
            // forced black; a color of 0 keeps the black.
            updateTextColor(messageView, mMessageColor);
        }
        // mImage 仅作标记，显示灰色占位图
        if (TextUtils.isEmpty(mImage)) {
            // mImage only acts as a flag. Any non-empty value shows a gray placeholder, not a real
            // picture.
            contentImage.setVisibility(View.GONE);
        } else {
            contentImage.setVisibility(View.VISIBLE);
            contentImage.setImageDrawable(new ColorDrawable(Color.GRAY));
        }

        // The input field is hidden unless showInput(true) was called, yet getInputText still
        // reads it either way.
        inputView.setVisibility(showInput ? View.VISIBLE : View.GONE);
        if (!TextUtils.isEmpty(mInputHint)) {
            inputView.setHint(mInputHint);
        }
        if (TextUtils.isEmpty(mSecondary)) {
            // The divider only separates the two buttons of the two-button row, so it is hidden
            // together with the secondary button.
            secondaryButton.setVisibility(View.GONE);
            dividerView.setVisibility(View.GONE);
        } else {
            secondaryButton.setText(mSecondary);
            updateTextColor(secondaryButton, mSecondaryColor);
        }
        // Unlike the secondary button, an empty primary, upper, middle or down text does not hide
        // the button.
        if (!TextUtils.isEmpty(mPrimary)) {
            primaryButton.setText(mPrimary);
            updateTextColor(primaryButton, mPrimaryColor);
        }
        if (!TextUtils.isEmpty(mUpper)) {
            upperButton.setText(mUpper);
            updateTextColor(upperButton, mUpperColor);

        }
        if (!TextUtils.isEmpty(mMiddle)) {
            middleButton.setText(mMiddle);
            updateTextColor(middleButton, mMiddleColor);

        }
        if (!TextUtils.isEmpty(mDown)) {
            downButton.setText(mDown);
            updateTextColor(downButton, mDownColor);
        }
        // This runs after the mImage block, so a resource image replaces the gray placeholder and
        // is shown even when mImage is empty.
        if (imageRes != 0) {
            contentImage.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams params = contentImage.getLayoutParams();
            params.width = imgWidth;
            params.height = imgHeight;
            // TODO 图片后期转成可以设置尺寸的，注意长宽比，注意不要宽度比屏幕大
            contentImage.setImageResource(imageRes);
        }
        // style 效果处理
        if (style == STYLE_TWO) {
            // Exactly one button group stays visible, so only its buttons can produce click codes.
            layTwo.setVisibility(View.VISIBLE);
            layThree.setVisibility(View.GONE);
        } else {
            layTwo.setVisibility(View.GONE);
            layThree.setVisibility(View.VISIBLE);
        }
        return view;
    }

    /**
     * This single-argument overload returns this for chaining and only records the layout choice;
     * it does not touch DialogFragment's own style.
     */
    public BrokerSupportDialog setStyle(int style) {
        this.style = style;
        return this;
    }

    /**
     * A color is an ARGB int, not a resource id; 0 is treated as "unset" and leaves the current
     * color.
     */
    private void updateTextColor(TextView view, int color) {
        if (color == 0) {
            return;
        }
        view.setTextColor(color);
    }

    public BrokerSupportDialog setTitle(CharSequence text) {
        mTitle = text;
        return this;
    }

    public BrokerSupportDialog setTitle(CharSequence text, int color) {
        mTitle = text;
        mTitleColor = color;
        return this;
    }

    /**
     * 文本对齐方式
     *
     * @param gravity 参数同 TextView 的 Gravity
     */
    public BrokerSupportDialog setMsgGravity(int gravity) {
        // The value is any Gravity flag combination and is applied to the message only when a
        // message is set.
        messageGravity = gravity;
        return this;
    }

    public BrokerSupportDialog setMessage(CharSequence text) {
        mMessage = text;
        return this;
    }

    public BrokerSupportDialog setMessage(CharSequence text, int color) {
        mMessage = text;
        mMessageColor = color;
        return this;
    }

    public BrokerSupportDialog setSecondary(CharSequence text) {
        mSecondary = text;
        return this;
    }

    public BrokerSupportDialog setSecondary(CharSequence text, int color) {
        mSecondary = text;
        mSecondaryColor = color;
        return this;
    }

    public BrokerSupportDialog setPrimary(CharSequence text) {
        mPrimary = text;
        return this;
    }

    public BrokerSupportDialog setPrimary(CharSequence text, int color) {
        mPrimary = text;
        mPrimaryColor = color;
        return this;
    }

    public BrokerSupportDialog setUpper(CharSequence text) {
        mUpper = text;
        return this;
    }

    public BrokerSupportDialog setUpper(CharSequence text, int color) {
        mUpper = text;
        mUpperColor = color;
        return this;
    }

    public BrokerSupportDialog setMiddle(CharSequence text) {
        mMiddle = text;
        return this;
    }

    public BrokerSupportDialog setMiddle(CharSequence text, int color) {
        mMiddle = text;
        mMiddleColor = color;
        return this;
    }

    public BrokerSupportDialog setDown(CharSequence text) {
        mDown = text;
        return this;
    }

    public BrokerSupportDialog setDown(CharSequence text, int color) {
        mDown = text;
        mDownColor = color;
        return this;
    }

    /**
     * 这里需要加上图片的尺寸
     */
    public BrokerSupportDialog setImage() {
        // Stores a non-empty marker so that onCreateView shows the gray placeholder image.
        mImage = "test";
        return this;
    }

    public BrokerSupportDialog setImgRes(@DrawableRes int imgRes) {
        // Passing -2 for both sizes equals WRAP_CONTENT.
        return setImgRes(imgRes, -2, -2);
    }

    /**
     * The width and height are pixel sizes or LayoutParams constants. They take effect only when
     * imgRes is non-zero.
     */
    public BrokerSupportDialog setImgRes(@DrawableRes int imgRes, int width, int height) {
        imageRes = imgRes;
        imgWidth = width;
        imgHeight = height;
        return this;
    }

    public BrokerSupportDialog setAutoDismiss(boolean auto) {
        autoDismiss = auto;
        return this;
    }

    public BrokerSupportDialog showInput(boolean isShowInput) {
        showInput = isShowInput;
        return this;
    }

    public String getInputText() {
        // This needs the view to exist: before onCreateView, inputView is null and this call
        // throws.
        return inputView.getText().toString();
    }

    public BrokerSupportDialog setOnClickListener(Interface.OnClickListener listener) {
        mOnClickListener = listener;
        return this;
    }

    @Override
    public void onClick(View view) {
        // An id outside the five buttons leaves BUTTON_NONE. The listener is then skipped, but the
        // dialog still dismisses if autoDismiss is set.
        int which = Interface.BUTTON_NONE;
        if (view.getId() == R.id.broker_dialog_secondary) {
            which = Interface.BUTTON_SECONDARY;
        } else if (view.getId() == R.id.broker_dialog_primary) {
            which = Interface.BUTTON_PRIMARY;
        } else if (view.getId() == R.id.broker_dialog_upper) {
            which = Interface.BUTTON_UPPER;
        } else if (view.getId() == R.id.broker_dialog_middle) {
            which = Interface.BUTTON_MIDDLE;
        } else if (view.getId() == R.id.broker_dialog_down) {
            which = Interface.BUTTON_DOWN;
        }
        if (which != Interface.BUTTON_NONE && mOnClickListener != null) {
            // The listener runs before dismiss, so it can still read getInputText while the views
            // exist.
            mOnClickListener.onClick(BrokerSupportDialog.this, which);
        }
        if(autoDismiss) {
            // With autoDismiss false the dialog stays open, and the listener is responsible for
            // closing it.
            dismiss();
        }
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // This override adds the fragment in its own transaction. commitAllowingStateLoss lets
        // show be called after the host's state has been saved, without an IllegalStateException,
        // but that add is not part of the saved state.
        FragmentTransaction fragmentTransaction = manager.beginTransaction();
        fragmentTransaction.add(this, tag);
        fragmentTransaction.commitAllowingStateLoss();
    }

    public interface Interface {

        /**
         * Every button code is negative and distinct; NONE marks a click on an unmapped view.
         */
        int BUTTON_NONE = -1;

        int BUTTON_SECONDARY = -2;

        int BUTTON_PRIMARY = -3;

        int BUTTON_UPPER = -4;

        int BUTTON_MIDDLE = -5;

        int BUTTON_DOWN = -6;

        void cancel();

        void dismiss();

        /**
         * Interface used to allow the creator of a dialog to run some code when an
         * item on the dialog is clicked..
         */
        interface OnClickListener {
            /**
             * Called when a button is clicked.
             *
             * @param which one of the Interface.BUTTON_* values
             */
            void onClick(BrokerSupportDialog dialog, int which);
        }

    }
}
