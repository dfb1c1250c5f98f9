/*
 * Declares an empty constants holder that has no members.
 */
package com.meituan.android.cashier.newrouter;

public class StandardCashierConstants {
}
