/*
 * Empty class that declares no fields or methods and has no behavior.
 */
package com.meituan.android.cashier.business;

public class CashierErrorConstants {
}
