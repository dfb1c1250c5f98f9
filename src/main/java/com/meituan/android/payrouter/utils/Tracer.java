/*
 * Declares a NONE constant of zero and a private weak-keyed map, with no methods of its own.
 */
package com.meituan.android.payrouter.utils;

import java.util.WeakHashMap;

public class Tracer {
    public static final int NONE = 0;
    private static final WeakHashMap<Object, Object> sTraceNodesFactory = new WeakHashMap<>();
}
