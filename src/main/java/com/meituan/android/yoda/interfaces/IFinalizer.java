/*
 * Declares one recycle method to implement; the nested Impl class has no members.
 */
package com.meituan.android.yoda.interfaces;

public interface IFinalizer {

    void recycle();

    class Impl {
    }
}
