/*
 * Declares an empty class with no members in this package.
 */
package com.meituan.android.common.locate.util;

public class LocateConstants {}
