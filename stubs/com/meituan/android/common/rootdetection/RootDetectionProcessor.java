// Stand-in for MTGuard's native root detection: no detector here, nothing is started.
package com.meituan.android.common.rootdetection;

public class RootDetectionProcessor {
    public static void startDetection() {
    }
}
