/*
 * Declares an empty public class with no fields or methods.
 */
package com.meituan.android.loader.impl.control;

public class DynVerifyUtils {
}
