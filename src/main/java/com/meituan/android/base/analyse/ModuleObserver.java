/*
 * Declares an empty public class with no fields or methods.
 */
package com.meituan.android.base.analyse;

public class ModuleObserver {
}
