/*
 * Describes a highlight by its options, a rectangle computed for a target view, a radius, a Shape
 * and a round value.
 */
package com.rentafen.broker.widget.guide.model;

import android.graphics.RectF;
import android.view.View;

public interface HighLight {

  enum Shape {
    CIRCLE, RECTANGLE, OVAL, ROUND_RECTANGLE
  }

  HighlightOptions getOptions();

  RectF getRectF(View targetView);

  float getRadius();

  Shape getShape();

  int getRound();
}
