/*
 * Shared do-nothing ValueCallback, used through INSTANCE; it casts the value to String and drops
 * it.
 */
package com.meituan.android.neohybrid.core;

import android.webkit.ValueCallback;

public final class EmptyValueCallback implements ValueCallback {
    public static final EmptyValueCallback INSTANCE = new EmptyValueCallback();

    @Override
    public final void onReceiveValue(Object object) {
        String url = (String) object;
    }
}
