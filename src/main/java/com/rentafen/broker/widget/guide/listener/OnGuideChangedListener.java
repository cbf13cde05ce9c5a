/*
 * Listener told, with a Controller, when a guide is shown and when it is removed.
 */
package com.rentafen.broker.widget.guide.listener;

import com.rentafen.broker.widget.guide.core.Controller;

public interface OnGuideChangedListener {
  void onShowed(Controller controller);

  void onRemoved(Controller controller);
}
