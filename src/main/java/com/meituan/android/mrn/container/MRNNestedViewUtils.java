/*
 * Static helpers for nested views: a shared id counter, a readiness check on a delegate's
 * instance, and conversion of initial properties to a React map.
 */
package com.meituan.android.mrn.container;

import android.os.Bundle;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;

import java.util.concurrent.atomic.AtomicInteger;

public class MRNNestedViewUtils {
    public static final AtomicInteger nextId = new AtomicInteger(2);

    /**
     * Ready means the whole chain is non-null: delegate, its instance, and that instance's React
     * context.
     */
    public static boolean hasReadyInstance(MRNSceneCompatDelegate delegate) {
        return delegate != null && delegate.mrnInstance != null && delegate.mrnInstance.reactContext != null;
    }

    /**
     * A null delegate or null properties yield an empty map, never null.
     */
    public static WritableMap buildArguments(MRNSceneCompatDelegate delegate) {
        Bundle data = null;
        if (delegate != null) {
            data = delegate.getInitialProperties(false);
        }
        if (data == null) {
            data = new Bundle();
        }
        return Arguments.fromBundle(data);
    }

}
