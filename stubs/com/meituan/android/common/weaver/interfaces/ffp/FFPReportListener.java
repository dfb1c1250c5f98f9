// Stands in for the page-speed monitor SDK's listener of first-frame reports.
package com.meituan.android.common.weaver.interfaces.ffp;

import androidx.annotation.NonNull;

public interface FFPReportListener {
    void onFFPReport(@NonNull IReportEvent event);

    /** One first-frame report. */
    interface IReportEvent {
    }
}
