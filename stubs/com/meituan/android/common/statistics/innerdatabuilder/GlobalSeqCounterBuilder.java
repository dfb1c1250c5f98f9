// Stand-in for the statistics SDK's launch counter: one id per app launch (process start).
package com.meituan.android.common.statistics.innerdatabuilder;

import java.util.UUID;

public class GlobalSeqCounterBuilder {
    static final String APP_LAUNCH_ID = UUID.randomUUID().toString();

    public static String getAppLauncherId() {
        return APP_LAUNCH_ID;
    }
}
