/*
 * Declares an empty final class with no fields or methods.
 */
package com.meituan.longcat.android.call;

public final class CallConstants {}
