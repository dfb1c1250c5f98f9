/*
 * Empty public utility class that declares no fields or methods.
 */
package com.meituan.android.pay.base.utils.http;

public class UrlUtils {
}
