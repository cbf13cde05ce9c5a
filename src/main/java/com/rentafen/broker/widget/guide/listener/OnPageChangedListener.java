/*
 * Callback that receives the position of the page changed to.
 */
package com.rentafen.broker.widget.guide.listener;

public interface OnPageChangedListener {
  void onPageChanged(int position);
}
