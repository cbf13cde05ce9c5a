/*
 * Builds a configurable alert dialog in two steps. Chained setters first store titles, texts,
 * colors, image and flags in fields. onCreateView then reads those fields once to bind the
 * inflated layout, so setters called after the view exists change nothing on screen. STYLE_TWO
 * shows a secondary/primary button row, and any other style shows an upper/middle/down column. A
 * button click is mapped to a negative BUTTON_ constant and passed to the optional listener. After
 * that the dialog dismisses itself, unless autoDismiss was turned off.
 */
package com.rentafen.broker.widget;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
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

public class BrokerDialog extends DialogFragment implements View.OnClickListener {

  public static final int STYLE_TWO = 0;

  public static final int STYLE_THREE = 1;

  /**
   * Equivalent to the no-arg constructor: every field starts at its default.
   */
  public static BrokerDialog newInstance() {
    return new BrokerDialog();
  }

  /**
   * The public view fields stay null until onCreateView runs. After that, callers may adjust them
   * directly.
   */
  public View dividerView;

  public TextView titleView;

  public TextView messageView;

  public ImageView contentImage;

  public EditText inputView;

  public ViewGroup layTwo;

  public ViewGroup layThree;

  public Button secondaryButton;

  public Button primaryButton;

  public Button upperButton;

  public Button middleButton;

  public Button downButton;

  /**
   * Only STYLE_TWO selects the two-button row. Every other value shows the three-button column.
   */
  public int style = STYLE_TWO;

  CharSequence mTitle;

  CharSequence mMessage;

  CharSequence mSecondary;

  CharSequence mPrimary;

  CharSequence mUpper;

  CharSequence mMiddle;

  CharSequence mDown;

  CharSequence mInputHint;

  /**
   * -1 keeps the layout's input type, because only positive values are applied.
   */
  int mInputType = -1;

  /**
   * For every color field, 0 means "not set": updateTextColor skips it, so the layout or
   * onCreateView color stays.
   */
  int mTitleColor;

  int mMessageColor;

  int mSecondaryColor;

  int mPrimaryColor;

  int mUpperColor;

  int mMiddleColor;

  int mDownColor;

  /**
   * Only checked for emptiness. Any non-empty value shows a gray placeholder drawable.
   */
  CharSequence mImage;

  int messageGravity = Gravity.LEFT;

  boolean showInput = false;

  boolean autoDismiss = true;

  Interface.OnClickListener mOnClickListener;

  private int imgWidth = ViewGroup.LayoutParams.WRAP_CONTENT;

  private int imgHeight = ViewGroup.LayoutParams.WRAP_CONTENT;

  /**
   * Values of 0 or below leave the layout's max-lines setting untouched.
   */
  private int msgMaxLine = 3;

  @Override public Dialog onCreateDialog(Bundle savedInstanceState) {
    Dialog dialog = super.onCreateDialog(savedInstanceState);

    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

    return dialog;
  }

  @Override public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();

    DisplayMetrics displayMetrics = new DisplayMetrics();
    getActivity().getWindowManager().getDefaultDisplay().getRealMetrics(displayMetrics);

    // 280dp fixed width, e.g. 840px at density 3. FLAG_DIM_BEHIND with 0.7 darkens the activity
    // behind the dialog.
    params.width = (int) (280 * displayMetrics.density);
    params.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
    params.dimAmount = 0.7f;
    getDialog().getWindow().setAttributes(params);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.dialog_layout_broker, container, false);

    titleView = (TextView) view.findViewById(R.id.broker_dialog_title);
    messageView = (TextView) view.findViewById(R.id.broker_dialog_message);
    contentImage = (ImageView) view.findViewById(R.id.broker_dialog_image);
    inputView = (EditText) view.findViewById(R.id.broker_dialog_edit);
    dividerView = view.findViewById(R.id.broker_dialog_divider);

    layTwo = (ViewGroup) view.findViewById(R.id.lay_two);
    secondaryButton = (Button) view.findViewById(R.id.broker_dialog_secondary);
    primaryButton = (Button) view.findViewById(R.id.broker_dialog_primary);

    // One shared handler serves every button; onClick tells them apart by view id.
    secondaryButton.setOnClickListener(this);
    primaryButton.setOnClickListener(this);

    layThree = (ViewGroup) view.findViewById(R.id.lay_three);
    upperButton = (Button) view.findViewById(R.id.broker_dialog_upper);
    middleButton = (Button) view.findViewById(R.id.broker_dialog_middle);
    downButton = (Button) view.findViewById(R.id.broker_dialog_down);

    upperButton.setOnClickListener(this);
    middleButton.setOnClickListener(this);
    downButton.setOnClickListener(this);

    // 最大行数
    if (msgMaxLine > 0) {
      messageView.setMaxLines(msgMaxLine);
    }

    // 注意 界面上没有标题放到了正文中
    if (TextUtils.isEmpty(mTitle)) {
      titleView.setVisibility(View.GONE);
      // These defaults are set before updateTextColor runs further down, so a non-zero
      // mMessageColor still overrides them.
      messageView.setTextColor(getActivity().getResources().getColor(R.color.brokerDarkBlackColor));
      messageView.setTextSize(18);
      messageView.setLineSpacing(8.0f, 1.0f);
    } else {
      titleView.setText(mTitle);
      titleView.setGravity(Gravity.CENTER);
      messageView.setTextColor(getActivity().getResources().getColor(R.color.brokerDarkGrayColor));
      messageView.setTextSize(16);
      updateTextColor(titleView, mTitleColor);
    }

    if (TextUtils.isEmpty(mMessage)) {
      messageView.setVisibility(View.GONE);
    } else {
      messageView.setText(mMessage);
      messageView.setGravity(messageGravity);
      updateTextColor(messageView, mMessageColor);
    }

    if (TextUtils.isEmpty(mImage)) {
      contentImage.setVisibility(View.GONE);
    } else {
      contentImage.setVisibility(View.VISIBLE);
      contentImage.setImageDrawable(new ColorDrawable(Color.GRAY));
    }

    // The input is hidden unless showInput(true) was called. Hint and type are applied either way.
    inputView.setVisibility(showInput ? View.VISIBLE : View.GONE);
    if (!TextUtils.isEmpty(mInputHint)) {
      inputView.setHint(mInputHint);
    }
    if (mInputType > 0) {
      inputView.setInputType(mInputType);
    }

    // With no secondary text, the divider is hidden too, leaving the primary button alone in the
    // row.
    if (TextUtils.isEmpty(mSecondary)) {
      secondaryButton.setVisibility(View.GONE);
      dividerView.setVisibility(View.GONE);
    } else {
      secondaryButton.setText(mSecondary);
      updateTextColor(secondaryButton, mSecondaryColor);
    }
    // The primary button is never hidden. With empty mPrimary it keeps the layout's own text.
    if (!TextUtils.isEmpty(mPrimary)) {
      primaryButton.setText(mPrimary);
      updateTextColor(primaryButton, mPrimaryColor);
    }

    // The upper button is never hidden. The middle and down buttons hide along with the views
    // broker_dialog_12 and broker_dialog_1222.
    if (!TextUtils.isEmpty(mUpper)) {
      upperButton.setText(mUpper);
      updateTextColor(upperButton, mUpperColor);
    }
    if (!TextUtils.isEmpty(mMiddle)) {
      middleButton.setText(mMiddle);
      updateTextColor(middleButton, mMiddleColor);
    } else {
      middleButton.setVisibility(View.GONE);
      view.findViewById(R.id.broker_dialog_12).setVisibility(View.GONE);
    }
    if (!TextUtils.isEmpty(mDown)) {
      downButton.setText(mDown);
      updateTextColor(downButton, mDownColor);
    } else {
      downButton.setVisibility(View.GONE);
      view.findViewById(R.id.broker_dialog_1222).setVisibility(View.GONE);
    }

    // This runs after the mImage branch, so a resource image is shown even when mImage is empty,
    // and it replaces the gray placeholder. The layout params are edited in place before the view
    // is first laid out.
    if (imageRes != 0) {
      contentImage.setVisibility(View.VISIBLE);
      ViewGroup.LayoutParams params = contentImage.getLayoutParams();
      params.width = imgWidth;
      params.height = imgHeight;
      contentImage.setImageResource(imageRes);
    }

    if (style == STYLE_TWO) {
      layTwo.setVisibility(View.VISIBLE);
      layThree.setVisibility(View.GONE);
    } else {
      layTwo.setVisibility(View.GONE);
      layThree.setVisibility(View.VISIBLE);
    }

    return view;
  }

  public BrokerDialog setStyle(int style) {
    this.style = style;
    return this;
  }

  /**
   * 0 is treated as "no color given", so a fully transparent black cannot be set this way.
   */
  private void updateTextColor(TextView view, int color) {
    if (color != 0) {
      view.setTextColor(color);
    }
  }

  public BrokerDialog setTitle(CharSequence title) {
    mTitle = title;
    return this;
  }

  public BrokerDialog setInputHint(CharSequence inputHint) {
    mInputHint = inputHint;
    return this;
  }

  public BrokerDialog setInputType(int inputType) {
    mInputType = inputType;
    return this;
  }

  public BrokerDialog setTitle(CharSequence title, int color) {
    mTitle = title;
    mTitleColor = color;
    return this;
  }

  public BrokerDialog setMsgGravity(int gravity) {
    messageGravity = gravity;
    return this;
  }

  public BrokerDialog setMessage(CharSequence message) {
    mMessage = message;
    return this;
  }

  public BrokerDialog setMessage(CharSequence message, int color) {
    mMessage = message;
    mMessageColor = color;
    return this;
  }

  public BrokerDialog setSecondary(CharSequence title) {
    mSecondary = title;
    return this;
  }

  public BrokerDialog setSecondary(CharSequence title, int color) {
    mSecondary = title;
    mSecondaryColor = color;
    return this;
  }

  public BrokerDialog setPrimary(CharSequence title) {
    mPrimary = title;
    return this;
  }

  public BrokerDialog setPrimary(CharSequence title, int color) {
    mPrimary = title;
    mPrimaryColor = color;
    return this;
  }

  public BrokerDialog setUpper(CharSequence title) {
    mUpper = title;
    return this;
  }

  public BrokerDialog setUpper(CharSequence title, int color) {
    mUpper = title;
    mUpperColor = color;
    return this;
  }

  public BrokerDialog setMiddle(CharSequence title) {
    mMiddle = title;
    return this;
  }

  public BrokerDialog setMiddle(CharSequence title, int color) {
    mMiddle = title;
    mMiddleColor = color;
    return this;
  }

  public BrokerDialog setDown(CharSequence title) {
    mDown = title;
    return this;
  }

  public BrokerDialog setDown(CharSequence title, int color) {
    mDown = title;
    mDownColor = color;
    return this;
  }

  /**
   * Only marks mImage as non-empty, which makes onCreateView show a gray placeholder.
   */
  public BrokerDialog setImage() {
    mImage = "test";
    return this;
  }

  /**
   * 0 means no resource image, and the width and height settings are then ignored.
   */
  int imageRes;

  /**
   * Shortcut that sizes the image to its content in both directions.
   */
  public BrokerDialog setImgRes(int res) {
    return setImgRes(res, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
  }

  /**
   * @param imgRes
   * @param imgWidth ImageView的宽度，单位：px； -1 表示 MATCH_PARENT; -2 表示 WRAP_CONTENT;
   * @param imgHeight ImageView的高度，单位：px； -1 表示 MATCH_PARENT; -2 表示 WRAP_CONTENT;
   * @return
   */
  public BrokerDialog setImgRes(int imgRes, int imgWidth, int imgHeight) {
    // Values are only stored here. onCreateView applies the size only when imgRes is non-zero.
    imageRes = imgRes;

    this.imgWidth = imgWidth;
    this.imgHeight = imgHeight;

    return this;
  }

  public BrokerDialog setAutoDismiss(boolean autoDismiss) {
    this.autoDismiss = autoDismiss;
    return this;
  }

  public BrokerDialog setMsgMaxLine(int maxLine) {
    this.msgMaxLine = maxLine;

    return this;
  }

  public BrokerDialog showInput(boolean input) {
    showInput = input;
    return this;
  }

  /**
   * Throws if called before onCreateView, since inputView is still null. It returns the text even
   * while the input is hidden.
   */
  public String getInputText() {
    return inputView.getText().toString();
  }

  public BrokerDialog setOnClickListener(Interface.OnClickListener listener) {
    mOnClickListener = listener;
    return this;
  }

  @Override public void onClick(View v) {
    // Stays BUTTON_NONE for any view other than the five buttons, and the listener is then
    // skipped.
    int which = Interface.BUTTON_NONE;
    if (v.getId() == R.id.broker_dialog_secondary) {
      which = Interface.BUTTON_SECONDARY;
    } else if (v.getId() == R.id.broker_dialog_primary) {
      which = Interface.BUTTON_PRIMARY;
    } else if (v.getId() == R.id.broker_dialog_upper) {
      which = Interface.BUTTON_UPPER;
    } else if (v.getId() == R.id.broker_dialog_middle) {
      which = Interface.BUTTON_MIDDLE;
    } else if (v.getId() == R.id.broker_dialog_down) {
      which = Interface.BUTTON_DOWN;
    }
    // The listener runs before the dismiss is requested, so it can still call getInputText.
    if (which != Interface.BUTTON_NONE && mOnClickListener != null) {
      mOnClickListener.onClick(this, which);
    }
    // Dismisses even when no listener is set. With autoDismiss false, the caller must close the
    // dialog itself.
    if (autoDismiss) {
      dismissAllowingStateLoss();
    }
  }

  public void show(FragmentManager manager, String tag) {
    final FragmentTransaction transaction = manager.beginTransaction();
    // An already-added fragment is only shown again. Calling add a second time would throw,
    // because the fragment is already added.
    if (isAdded()) {
      transaction.show(this);
    } else {
      transaction.add(this, tag);
    }
    transaction.commitAllowingStateLoss();
  }

  public interface Interface {
    /**
     * Button ids are distinct negative numbers, and BUTTON_NONE (-1) marks an unrecognized view.
     */
    int BUTTON_NONE = -1;
    int BUTTON_SECONDARY = -2;
    int BUTTON_PRIMARY = -3;
    int BUTTON_UPPER = -4;
    int BUTTON_MIDDLE = -5;
    int BUTTON_DOWN = -6;

    interface OnClickListener {
      void onClick(BrokerDialog dialog, int which);
    }

    void cancel();

    void dismiss();
  }
}
