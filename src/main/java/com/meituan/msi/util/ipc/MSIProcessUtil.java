/*
 * Holds a process name in a mutable static field that starts empty.
 */
package com.meituan.msi.util.ipc;

public class MSIProcessUtil {
    public static String processName = "";
}
