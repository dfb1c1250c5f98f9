/*
 * Restarts the provider's refresh interval by setting lastScanTime to now, so ScanTask waits a
 * full interval before scanning again; success only appears in the log.
 */
package com.meituan.android.common.locate.provider;

import android.os.SystemClock;

import com.meituan.android.common.locate.util.LogUtils;

class TimeUpdateTask implements Runnable {

        public final FingerprintRefreshProvider provider;
        public final boolean success;

        public TimeUpdateTask(FingerprintRefreshProvider provider, boolean success) {
            this.provider = provider;
            this.success = success;
        }

        @Override
        public void run() {
            provider.lastScanTime = SystemClock.elapsedRealtime();
            LogUtils.log(" FingerprintRefreshProvider::updateScanTime isSuccess:" + success + " is WifiInfoProvider");
        }
    }
