// Stand-in for yoda's hook through which the host supplies its device fingerprint.
package com.meituan.android.yoda.plugins;

public interface FingerPrintHook {
    String getFingerPrint();
}
