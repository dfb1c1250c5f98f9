// Stand-in for MTGuard's native emulator detection: no detector here, nothing found.
package com.meituan.android.common.emulatordetection;

public class EmulatorDetectionProcessor {
    public static String getEmulatorInfo() {
        return "";
    }
}
