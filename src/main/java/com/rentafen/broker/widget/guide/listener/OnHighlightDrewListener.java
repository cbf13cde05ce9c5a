/*
 * Callback that receives a Canvas and the RectF of a drawn highlight.
 */
package com.rentafen.broker.widget.guide.listener;

import android.graphics.Canvas;
import android.graphics.RectF;

public interface OnHighlightDrewListener {
  void onHighlightDrew(Canvas canvas, RectF rectF);
}
