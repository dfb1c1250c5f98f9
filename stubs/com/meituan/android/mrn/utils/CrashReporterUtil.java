// Stand-in for MRN's crash-report hook: the scene in front, which a crash report would name.
package com.meituan.android.mrn.utils;

public final class CrashReporterUtil {
    public static volatile String currentSceneName;

    private CrashReporterUtil() {
    }
}
