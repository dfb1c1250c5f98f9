/*
 * Holds one static, mutable IShell reference that any code can read or assign.
 */
package com.meituan.android.common.weaver.impl;

public class Inner {
    public static IShell shell;
}
