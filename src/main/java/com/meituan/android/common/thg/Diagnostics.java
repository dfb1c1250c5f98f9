/*
 * Declares an empty public class that has no fields, constructors or methods of its own.
 */
package com.meituan.android.common.thg;

public class Diagnostics {}
