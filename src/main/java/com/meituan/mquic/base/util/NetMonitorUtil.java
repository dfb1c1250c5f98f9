/*
 * Holds one application Context in a public static field for shared access.
 */
package com.meituan.mquic.base.util;

import android.annotation.SuppressLint;
import android.content.Context;

public class NetMonitorUtil {
    @SuppressLint({"StaticFieldLeak"})
    public static Context appContext;
}
