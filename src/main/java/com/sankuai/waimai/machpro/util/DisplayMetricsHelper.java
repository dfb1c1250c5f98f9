/*
 * Holds a Context and four DisplayMetrics in public static fields, with no logic; each stays null
 * until assigned.
 */
package com.sankuai.waimai.machpro.util;

import android.content.Context;
import android.util.DisplayMetrics;

public class DisplayMetricsHelper {
    public static Context context;
    public static DisplayMetrics displayMetrics;
    public static DisplayMetrics displayMetricsBackup;
    public static DisplayMetrics windowMetrics;
    public static DisplayMetrics screenMetrics;
}
