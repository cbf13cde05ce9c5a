/*
 * Shows a dialog where a number with a unit suffix is typed on the custom keypad and returned in
 * the bean. show sets the dot mode, attaches KeyboardUtil and runs verifyNum on the bean's default
 * value. Each reported change passes back through verifyNum, which normalises the number, writes
 * it with its unit into the field and enables confirm only when it is non-empty. Confirming stores
 * the number as the bean's default value, passes the bean to the response callback and dismisses
 * the dialog.
 */
package com.rentafen.broker.widget.input;

import android.content.Context;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.rentafen.broker.widget.R;

public class NumberInputController extends BaseInputController<NumberDataBean,NumberDataBean> {

  private TextView titleTv;
  private TextView mPromptView;
  private EditText mEditText;
  private NumberKeyboardView keyboardView;
  private KeyboardUtil mKeyboardUtil;

  public NumberInputController(Context context, NumberDataBean bean) {
    super(context, bean);
  }

  @Override
  public int getLayoutRes() {
    return R.layout.controller_number_keyboard;
  }

  @Override
  public void bindView(final InputDialog dialog) {
    keyboardView = (NumberKeyboardView) dialog.findViewById(R.id.keyboard);
    // mBean is already set here because the base constructor assigns it before calling bindView;
    // the unit's length tells KeyboardUtil how many trailing characters to strip.
    mKeyboardUtil = new KeyboardUtil(mContext, keyboardView,mBean.getUnit().length());
    mKeyboardUtil.setKeyboardListener(new KeyboardUtil.NumKeyboardListener() {
      @Override
      public void onNumberChanged(String newNum) {
        verifyNum(newNum);
      }

      @Override
      public void onClose() {
        mDialog.dismiss();
      }

      @Override
      public void onConfirm() {
        dealConfirmClick();
      }
    });
    mEditText = (EditText) dialog.findViewById(R.id.et_input_value);
    // Returning true consumes the touch, so the field's own touch handling, including the system
    // keyboard, is skipped and the keypad is re-attached instead.
    mEditText.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        mKeyboardUtil.attach(mEditText);
        return true;
      }
    });
    titleTv = (TextView) dialog.findViewById(R.id.tv_input_info);
    mPromptView = (TextView) dialog.findViewById(R.id.tv_prompt);
  }

  private void dealConfirmClick() {
    // An empty number disables confirm instead of closing the dialog.
    if (!TextUtils.isEmpty(mCurrentSize)) {
      String size = mCurrentSize;
      if (TextUtils.isEmpty(size)) {
        size = "0";
      }
      mBean.setDefaultValue(size);
      if(mResponseCallback != null){
        mResponseCallback.onResult(mBean);
      }
      mDialog.dismiss();
    } else {
      keyboardView.setConfirmBtnEnabled(false);
    }
  }

  @Override
  public void show() {
    if(!mDialog.isShowing()){
      mDialog.show();
    }
    // Any value but exactly "0", including null, enables the dot key.
    if("0".equals(mBean.getSupportDot())){
      mKeyboardUtil.setSupportDot(false);
    }else{
      mKeyboardUtil.setSupportDot(true);
    }
    // Dot mode is set first because attach picks the keypad layout from it.
    mKeyboardUtil.attach(mEditText);
    titleTv.setText(mBean.getTitle());
    mPromptView.setText(mBean.getDesc());
    // Runs last, so the field shows the default value with its unit and confirm matches it.
    verifyNum(mBean.getDefaultValue());
  }

  /**
   * Number without the unit, as last normalised by verifyNum; null until show runs.
   */
  private String mCurrentSize; //输入的尺寸大小
  /**
   * Caps the number's length in characters, not its value.
   */
  private final static int MAX_INPUT_LENGTH = 100000;

  /**
   * 检验面积
   */
  private void verifyNum(String num) {
    if (num == null) {
      num = "";
    }
    //只输入.时补0
    if (num.equals(".")) {
      num = "0.";
    }
    // Only one dot directly at the end after the first is removed, e.g. "1.." becomes "1." and
    // "2.5." becomes "2.5"; the whole part keeps any leading zeros.
    int indexDot = num.indexOf(".");
    //最前面的0不允许 并且小数点后只能存在一个
    if (indexDot != -1) {
      String pNum = num.substring(0, indexDot);
      String subnum = num.substring(indexDot);
      //连续的.不允许
      if (subnum.length() > 1 && subnum.endsWith(".")) {
        subnum = subnum.substring(0, subnum.length() - 1);
      }
      num = pNum + subnum;
    } else if (num.length() > 1 && num.startsWith("0")) {
      num = num.substring(1);
    }
    //限定长度
    if (num.length() > MAX_INPUT_LENGTH) {
      this.mCurrentSize = num.substring(0, MAX_INPUT_LENGTH);
    } else {
      this.mCurrentSize = num;
    }
    if (!TextUtils.isEmpty(mCurrentSize)) {
      mEditText.setText(mCurrentSize + mBean.getUnit());
      // The cursor goes after the number and before the unit, so the next key edits the number.
      mEditText.setSelection(mCurrentSize.length());
    } else {
      mEditText.setText("");
    }
    //小于1不让确定
    if (mCurrentSize.length() >= 1) {
      keyboardView.setConfirmBtnEnabled(true);
    } else {
      keyboardView.setConfirmBtnEnabled(false);
    }
  }
}
