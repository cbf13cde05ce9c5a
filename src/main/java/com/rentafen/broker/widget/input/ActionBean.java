/*
 * Serializable bean holding an action string and a supportDot flag kept as text.
 */
package com.rentafen.broker.widget.input;

import java.io.Serializable;

public class ActionBean implements Serializable {

  private String action;
  /**
   * Only the exact text "0" turns the dot key off in NumberInputController.show; null or any other
   * value turns it on.
   */
  private String supportDot;


  public String getSupportDot() {
    return supportDot;
  }

  public void setSupportDot(String supportDot) {
    this.supportDot = supportDot;
  }

  public String getAction() {
    return action;
  }

  public void setAction(String action) {
    this.action = action;
  }
}
