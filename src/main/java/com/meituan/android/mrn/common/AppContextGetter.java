/*
 * Holds a weakly referenced Context; getContext yields null when it is unset or once the referent
 * is collected.
 */
package com.meituan.android.mrn.common;

import android.content.Context;

import java.lang.ref.WeakReference;

public class AppContextGetter {

    public static WeakReference<Context> contextRef;

    public static Context getContext() {
        return contextRef != null ? contextRef.get() : null;
    }
}
