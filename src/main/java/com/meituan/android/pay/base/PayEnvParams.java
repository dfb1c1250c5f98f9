/*
 * Declares an empty public class that holds no fields or methods.
 */
package com.meituan.android.pay.base;

public class PayEnvParams {
}
