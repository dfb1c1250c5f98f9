// Stands in for the Horn SDK's older log helper: lines go to the Horn monitor log (Inner.log).
package com.meituan.android.common.horn;

public class Logw {
    public static void log(String msg) {
        Inner.log(msg);
    }
}
