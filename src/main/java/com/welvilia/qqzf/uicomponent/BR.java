package com.welvilia.qqzf.uicomponent;

/**
 * Ids of the ui component's bindable variables, as the data-binding compiler would generate them (one
 * numbering with the other modules' BR classes).
 */
public class BR {
  public static final int _all = 0;

  public static final int errorMessage = 1;

  /**
   * Id 2 is skipped here because the ids follow the shared numbering.
   */
  public static final int viewClick = 3;
}
