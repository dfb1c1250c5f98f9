/*
 * Back-press hook that returns a boolean result to its caller.
 */
package com.meituan.android.pay.base.define.lifecycle;

public interface OnBackPressed {
    boolean onBackPressing();
}
