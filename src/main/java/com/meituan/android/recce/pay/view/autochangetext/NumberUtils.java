/*
 * Declares an empty public class with no fields or methods.
 */
package com.meituan.android.recce.pay.view.autochangetext;

public class NumberUtils {
}
