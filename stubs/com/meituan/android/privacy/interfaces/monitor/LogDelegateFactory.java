// Stands in for the privacy SDK's holder of the installed privacy-call recorder.
package com.meituan.android.privacy.interfaces.monitor;

import com.meituan.android.privacy.histories.PrivacyRecorder;

public final class LogDelegateFactory {
    public static volatile PrivacyRecorder recorder;
    public static volatile LocationHistoryRecorder locationHistoryRecorder;

    private LogDelegateFactory() {
    }
}
