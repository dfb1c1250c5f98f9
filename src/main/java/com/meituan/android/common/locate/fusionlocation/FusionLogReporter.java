/*
 * Provides the one reporter whose common parameters fuseLocation adds before reporting fusion
 * logs.
 */
package com.meituan.android.common.locate.fusionlocation;

import com.meituan.android.common.locate.platform.logs.BaseWrapper;

public class FusionLogReporter extends BaseWrapper {
    public static final class InstanceHolder {
        public static final FusionLogReporter INSTANCE = new FusionLogReporter();
    }
}
