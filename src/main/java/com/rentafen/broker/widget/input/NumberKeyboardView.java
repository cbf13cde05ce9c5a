/*
 * Paints the confirm key over the default key drawing. After KeyboardView has drawn every key,
 * onDraw finds each key whose primary code is KeyboardUtil.CODE_CONFIRM and covers it with a
 * filled rectangle, then draws its label centred in white. The rectangle's colour comes from the
 * enabled flag, which setConfirmBtnEnabled stores before asking for a redraw of all keys.
 */
package com.rentafen.broker.widget.input;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.util.AttributeSet;

import androidx.core.content.ContextCompat;

import com.rentafen.broker.widget.R;

/**
 * The number keypad's key grid. The confirm key is drawn in the primary colour while it is enabled
 * and in grey while it is not.
 */
public class NumberKeyboardView extends KeyboardView {

  private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
  private boolean mConfirmBtnEnabled = true;

  public NumberKeyboardView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public NumberKeyboardView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  public void setConfirmBtnEnabled(boolean enabled) {
    mConfirmBtnEnabled = enabled;
    // Asks for a redraw of every key, so the confirm key shows its new colour at once.
    invalidateAllKeys();
  }

  @Override
  public void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    Keyboard keyboard = getKeyboard();
    if (keyboard == null) {
      return;
    }
    for (Keyboard.Key key : keyboard.getKeys()) {
      // Only the key whose first code is the confirm code is repainted; all other keys keep their
      // default look.
      if (key.codes[0] != KeyboardUtil.CODE_CONFIRM) {
        continue;
      }
      // Key positions are measured inside the view's padding, so the padding is added to get
      // canvas coordinates.
      int left = getPaddingLeft() + key.x;
      int top = getPaddingTop() + key.y;
      mPaint.setColor(ContextCompat.getColor(getContext(),
          mConfirmBtnEnabled ? R.color.brokerPrimaryColor : R.color.brokerMidTextColor));
      canvas.drawRect(left, top, left + key.width, top + key.height, mPaint);
      if (key.label != null) {
        mPaint.setColor(ContextCompat.getColor(getContext(), R.color.brokerWhiteColor));
        mPaint.setTextSize(key.height / 3f);
        mPaint.setTextAlign(Paint.Align.CENTER);
        // Puts the baseline so the text is centred vertically; ascent is negative. For example,
        // with height 90, ascent -28 and descent 7, the baseline is top + (90 + 28 - 7) / 2 = top
        // + 55.5.
        canvas.drawText(key.label.toString(), left + key.width / 2f,
            top + (key.height - mPaint.ascent() - mPaint.descent()) / 2f, mPaint);
      }
    }
  }
}
