/*
 * Declares an empty final class with no constants, fields or methods.
 */
package com.meituan.android.cashier.common;

public final class CashierCatConstants {

}
