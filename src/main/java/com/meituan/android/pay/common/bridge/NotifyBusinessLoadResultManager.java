/*
 * Empty class with no fields or methods, so it holds no state.
 */
package com.meituan.android.pay.common.bridge;

public class NotifyBusinessLoadResultManager {
}
