// Stand-in for the vendor's device identifier helper: looks up the system id provider by reflection (absent off the vendor's devices).
package com.miui.deviceid;

import android.content.Context;

import java.lang.reflect.Method;

public class IdentifierManager {
    /** The provider instance, its class and its getOAID(Context) method; null when the system has none. */
    public static Object a;
    public static Class<?> b;
    public static Method c;

    static {
        try {
            b = Class.forName("com.android.id.impl.IdProviderImpl");
            a = b.newInstance();
            c = b.getMethod("getOAID", Context.class);
        } catch (Throwable e) {
            a = null;
            c = null;
        }
    }
}
