/*
 * Declares a final class with no fields, methods or nested types.
 */
package com.meituan.android.paymentchannel;

public final class PayersID {
}
