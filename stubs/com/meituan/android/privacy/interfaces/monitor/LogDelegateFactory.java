// Stands in for the privacy SDK's holder of the installed privacy-call recorder.
package com.meituan.android.privacy.interfaces.monitor;

import com.meituan.android.privacy.histories.PrivacyRecorder;

public final class LogDelegateFactory {
    public static volatile PrivacyRecorder recorder;
    public static volatile LocationHistoryRecorder locationHistoryRecorder;
    /** The permission monitor installed by the host, or null. */
    public static volatile PermissionLogDelegate a;
    /** The net filter monitor installed by the host, or null. */
    public static volatile LogDelegate logDelegate;

    public interface PermissionLogDelegate {
        void log(PermissionMonitorRecord record);
    }

    private LogDelegateFactory() {
    }
}
