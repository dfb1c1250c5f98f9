/*
 * Declares an empty final class that cannot be subclassed and has no members.
 */
package com.meituan.android.cashier.retrofit;

public final class CashierReqTagConstant {
}
