// Stands in for the page-speed monitor SDK's page step levels: only ONLINE_METRICS steps are reported.
package com.meituan.android.common.weaver.interfaces.diagnose;

public enum PageStepLevel {
    OFFLINE_TRACE,
    ONLINE_METRICS,
}
