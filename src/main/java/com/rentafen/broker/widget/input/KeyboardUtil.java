/*
 * Turns a KeyboardView into a numeric keypad for an EditText whose text is a number followed by a
 * unit suffix of unitNum characters. attach picks the keypad layout from supportDot, shows the
 * view and hides the system soft keyboard. The key listener then edits the text at the cursor and
 * reports the number, without its unit, to a NumKeyboardListener. setSupportDot must be called
 * before attach to take effect, and without a listener edits still change the text but nothing is
 * reported.
 */
package com.rentafen.broker.widget.input;

import android.content.Context;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.rentafen.broker.widget.R;

import java.lang.reflect.Method;

public class KeyboardUtil {

  public interface NumKeyboardListener {

    void onNumberChanged(String number);

    void onClose();

    void onConfirm();
  }

  private InputMethodManager mInputMethodManager;
  private EditText mEditText;
  private Context mContext;
  private KeyboardView mKeyboardView;
  private NumKeyboardListener mListener;

  /**
   * Negative codes mark action keys; any other code is inserted as the character it encodes.
   */
  public static final int CODE_DELETE = -5;  // Keyboard.KEYCODE_DELETE
  public static final int CODE_CONFIRM = -4;  // 确认
  private static final int CODE_HIDE_KEYBOARD = -3;  //隐藏数字键盘
  private static final int CODE_DOT = -2;    //  点

  // 单位的字符数
  private int unitNum;

  /**
   * Resource id of the keypad layout last built; 0 until the first attach.
   */
  private int keyBoardLayout;

  /**
   * Read only when attach runs, to choose the layout with or without a dot key.
   */
  private boolean supportDot;


  public KeyboardUtil(Context mContext, KeyboardView mKeyboardView, int unitNum) {
    this.mContext = mContext;
    this.mKeyboardView = mKeyboardView;
    this.unitNum = unitNum;
    mInputMethodManager = (InputMethodManager)
        mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
  }

  /**
   * May run many times, once from show and again on each touch of the field; the keypad is rebuilt
   * only when its layout changed.
   */
  public void attach(EditText mEditText) {
    this.mEditText = mEditText;
    showNumKeyboard();
    hideSystemKeyboard();
  }


  /**
   * 隐藏系统自带软键盘
   */
  private void hideSystemKeyboard() {
    // setShowSoftInputOnFocus is found and called by reflection; if that fails the error is only
    // printed, and the soft keyboard is still hidden below.
    try {
      Method method = EditText.class.getMethod("setShowSoftInputOnFocus", boolean.class);
      method.setAccessible(true);
      method.invoke(mEditText, false);
    } catch (Exception e) {
      e.printStackTrace();
    }
    mInputMethodManager.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
  }

  /**
   * 显示数字键盘
   */
  private void showNumKeyboard() {
    int layoutRes;
    if (supportDot) {
      layoutRes = R.xml.houseajk_keyboard_number_with_dot;
    } else {
      layoutRes = R.xml.houseajk_keyboard_number;
    }
    // The keyboard is built when none is set yet or the layout changed; later attaches keep it.
    if (mKeyboardView.getKeyboard() == null || layoutRes != keyBoardLayout) {
      mKeyboardView.setKeyboard(new Keyboard(mContext, layoutRes));
      keyBoardLayout = layoutRes;
    }
    mKeyboardView.setEnabled(true);
    mKeyboardView.setPreviewEnabled(false);
    mKeyboardView.setVisibility(View.VISIBLE);
    // The setter replaces any earlier listener, so repeated attaches do not stack listeners.
    mKeyboardView.setOnKeyboardActionListener(mOnKeyboardActionListener);
  }

  private KeyboardView.OnKeyboardActionListener mOnKeyboardActionListener = new KeyboardView.OnKeyboardActionListener() {
    @Override
    public void onPress(int primaryCode) {

    }

    @Override
    public void onRelease(int primaryCode) {

    }

    @Override
    public void onKey(int primaryCode, int[] keyCodes) {
      // Key presses that arrive before the first attach are ignored.
      if (mEditText != null) {
        Editable editable = mEditText.getText();
        // Edits happen at the selection start; verifyNum places the cursor before the unit, so
        // keys edit the number and not the suffix.
        int start = mEditText.getSelectionStart();
        if (primaryCode == CODE_DELETE) {  //删除
          if (editable != null && editable.length() > 0) {
            // With the cursor at 0 there is no character before it, so delete does nothing.
            if (start > 0) {
              editable.delete(start - 1, start);  //删除前一个字符
              if (mListener != null) {
                // The text still ends with the unit, so unitNum characters are cut: with unit
                // "m2", text "12m2" and cursor 2, delete leaves "1m2" and reports substring(0, 3 -
                // 2) = "1".
                String num = editable.toString();
                //防止删除光光地出现空指针
                if (!TextUtils.isEmpty(num)) {
                  int length = num.length();
                  if (length >= 1) {
                    num = num.substring(0, num.length() - unitNum);
                    mListener.onNumberChanged(num);
                  }
                }
              }
            }
          }
        } else if (primaryCode == CODE_HIDE_KEYBOARD) {  //隐藏键盘
          // Close and confirm only notify the listener; this class does not hide the keypad
          // itself.
          if (mListener != null) {
            mListener.onClose();
          }
        } else if (primaryCode == CODE_CONFIRM) {  //确认
          if (mListener != null) {
            mListener.onConfirm();
          }
        } else if (primaryCode != CODE_DOT) {  // CODE_DOT 不做处理
          // Length before the insert; the listener is told only if the text actually grew.
          int oldNum = editable.toString().length();
          editable.insert(start, Character.toString((char) primaryCode));  //输入字符
          String num = editable.toString();
          if (mListener != null && num.length() != oldNum) {
            String insertedNum = editable.toString();
            //防止插入光光地,没反应
            if (!TextUtils.isEmpty(insertedNum) && insertedNum.length() > 1) {
              insertedNum = insertedNum.substring(0, insertedNum.length() - unitNum);
              mListener.onNumberChanged(insertedNum);
            } else {
              mListener.onNumberChanged(insertedNum);
            }
          }
        }
      }
    }

    @Override
    public void onText(CharSequence text) {

    }

    @Override
    public void swipeLeft() {

    }

    @Override
    public void swipeRight() {

    }

    @Override
    public void swipeDown() {

    }

    @Override
    public void swipeUp() {

    }
  };

  public void setKeyboardListener(NumKeyboardListener listener) {
    mListener = listener;
  }

  public boolean isSupportDot() {
    return supportDot;
  }

  /**
   * Takes effect at the next attach, which chooses the layout.
   */
  public void setSupportDot(boolean supportDot) {
    this.supportDot = supportDot;
  }
}
