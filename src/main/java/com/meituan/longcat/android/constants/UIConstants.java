/*
 * Its constructor always throws AssertionError, so no instance can be made.
 */
package com.meituan.longcat.android.constants;

public class UIConstants {

    public UIConstants() {
        throw new AssertionError("Cannot instantiate UIConstants");
    }

}
