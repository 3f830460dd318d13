/*
 * Gives each bindable property name a fixed integer id, with _all at 0 and the rest numbered
 * alphabetically; DataBinderMapperImpl's InnerBrLookup maps these same numbers back to names.
 */
package com.telvaria.goldspot.android;

public class BR {
  public static final int _all = 0;

  public static final int goldspotActivity = 1;

  public static final int handle = 2;

  public static final int matchingPayType = 3;

  public static final int mobProductSetting = 4;

  public static final int orderSelect = 5;

  public static final int portAccrued = 6;

  public static final int portGoldStock = 7;

  public static final int portResponse = 8;

  public static final int selectedOrder = 9;

  public static final int sumPrice = 10;
}
