/*
 * A locator whose start always returns code 7 without requesting anything, and whose stop and
 * forced request do nothing.
 */
package com.meituan.android.common.locate.locator;

import android.annotation.SuppressLint;

public class GmsLocator extends AbstractLocator {
    public static volatile GmsLocator instance;

    @Override
    @SuppressLint("MissingPermission")
    public final int startLocate() {
        return 7;
    }

    @Override
    public final void stopLocate() {
    }

    @Override
    public final void forceRequest() {
    }

}
