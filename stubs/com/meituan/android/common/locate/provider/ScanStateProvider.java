// Stands in for the legacy locate SDK's scan state (SDK class not in the first commit): whether device scans run.
package com.meituan.android.common.locate.provider;

public final class ScanStateProvider {
    public static volatile boolean scanning;

    private ScanStateProvider() {
    }
}
