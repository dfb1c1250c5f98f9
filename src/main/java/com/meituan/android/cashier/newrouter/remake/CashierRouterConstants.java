/*
 * Declares no members; it is an empty class within the router package.
 */
package com.meituan.android.cashier.newrouter.remake;

public class CashierRouterConstants {
}
