/*
 * Declares a class with no fields or methods.
 */
package com.meituan.android.recce.common.bridge.request;

public class RequestHelper {
}
