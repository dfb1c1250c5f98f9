/*
 * Runs StrategyTestConfigRunnable against a hand-set storage figure and passes if run returns
 * without throwing. The static cache is reset in finally, so later tests in the process never see
 * these stats.
 */
package com.meituan.android.cipstoragemetrics;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StrategyTestConfigRunnableTest {
    @Test
    public void strategyTestConfigLogsTheStoredSizeAndReturns() {
        FileMetricsUtil.cachedStats = new FileMetricsUtil.AppStorageStats();
        // 3L * 1024 * 1024 is 3,145,728 bytes; the long literal keeps the product in long
        // arithmetic.
        FileMetricsUtil.cachedStats.dataBytes = 3L * 1024 * 1024;
        try {
            new StrategyTestConfigRunnable().run();
        } finally {
            FileMetricsUtil.cachedStats = null;
        }
    }
}
