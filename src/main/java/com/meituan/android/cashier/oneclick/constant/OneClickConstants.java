/*
 * Declares an empty final class with no fields or methods.
 */
package com.meituan.android.cashier.oneclick.constant;

public final class OneClickConstants {

}
