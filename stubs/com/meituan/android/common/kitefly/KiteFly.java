// Stand-in for the kitefly reporter's debug switches.
package com.meituan.android.common.kitefly;

public class KiteFly {
    public static volatile boolean debug = false;
    public static volatile boolean isDebug = false;
}
