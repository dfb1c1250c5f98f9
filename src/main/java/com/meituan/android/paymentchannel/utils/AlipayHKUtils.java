/*
 * Declares a public utility class with no fields or methods.
 */
package com.meituan.android.paymentchannel.utils;

public class AlipayHKUtils {
}
