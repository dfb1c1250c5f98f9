/*
 * Declares an empty public class with no fields or methods.
 */
package com.meituan.android.edfu.cardscanner.fragment;

public class FragmentFactory {
}
