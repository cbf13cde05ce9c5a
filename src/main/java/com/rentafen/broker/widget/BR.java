/*
 * Holds five fixed integer ids, numbered 0 to 4, one per named constant, for other code to refer
 * to.
 */
package com.rentafen.broker.widget;

public class BR {
  public static final int _all = 0;

  public static final int errorMessage = 1;

  public static final int needRefresh = 2;

  public static final int viewClick = 3;

  public static final int viewModel = 4;
}
