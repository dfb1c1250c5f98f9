/*
 * Declares an empty CookieUtils class with no members.
 */
package com.meituan.android.cookiemanager.utils;

public class CookieUtils {
}
