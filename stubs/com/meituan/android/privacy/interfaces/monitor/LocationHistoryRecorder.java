// Stands in for the privacy SDK's location history recorder hook (installed by the host, none by default).
package com.meituan.android.privacy.interfaces.monitor;

public interface LocationHistoryRecorder {
    void onLocationSaved(double latitude, double longitude);
}
