/*
 * Declares an empty public class with no fields or methods.
 */
package com.meituan.android.cashier.retrofit;

public class CashierRouterReqTagConstant {
}
