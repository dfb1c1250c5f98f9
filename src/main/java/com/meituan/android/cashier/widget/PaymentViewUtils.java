/*
 * Empty class with no members.
 */
package com.meituan.android.cashier.widget;

public class PaymentViewUtils {
}
