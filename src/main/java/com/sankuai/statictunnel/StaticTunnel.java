/*
 * Global state read by the tunnel's logging, monitoring and HTTP client code.
 */
package com.sankuai.statictunnel;

import android.content.Context;

public class StaticTunnel {

    public static Context context;

    public static String unionId;

    public static int appId;

    public static boolean debug = false;
}
