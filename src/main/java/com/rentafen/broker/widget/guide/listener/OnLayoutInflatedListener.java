/*
 * Callback that receives an inflated View together with a Controller.
 */
package com.rentafen.broker.widget.guide.listener;

import android.view.View;

import com.rentafen.broker.widget.guide.core.Controller;

public interface OnLayoutInflatedListener {
  void onLayoutInflated(View view, Controller controller);
}
