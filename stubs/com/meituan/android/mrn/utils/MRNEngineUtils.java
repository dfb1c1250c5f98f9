// Stand-in for MRN's engine helpers: finds the page instance a React context belongs to.
package com.meituan.android.mrn.utils;

import android.content.Context;

import com.meituan.android.mrn.engine.MRNInstance;
import com.meituan.android.mrn.engine.MRNInstanceManager;

public final class MRNEngineUtils {
    private MRNEngineUtils() {
    }

    public static MRNInstance findInstance(Context reactContext) {
        if (reactContext == null) {
            return null;
        }
        for (MRNInstance instance : MRNInstanceManager.getInstance().getInstances()) {
            if (instance.reactContext == reactContext) {
                return instance;
            }
        }
        return null;
    }

    public static MRNInstance getMRNInstance(Context reactContext) {
        return findInstance(reactContext);
    }
}
