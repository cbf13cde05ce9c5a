package com.welvilia.qqzf.core;

/**
 * Ids of the core's bindable variables, as the data-binding compiler would generate them (one numbering
 * with the other modules' BR classes).
 */
public class BR {
  public static final int _all = 0;

  /**
   * Must equal the id that InnerBrLookup in DataBinderMapperImpl uses, and that the binding
   * classes use.
   */
  public static final int viewModel = 4;
}
