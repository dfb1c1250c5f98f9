/*
 * Asks the Wi-Fi manager for a fresh scan at most once per FingerprintConfig's
 * fingerprintWifiRefreshInterval. It reads and updates the provider's lastScanTime and scanning
 * flag. When WifiInfoProvider isn't scanning, it first registers the provider's receiver, so the
 * result broadcast is handled there.
 */
package com.meituan.android.common.locate.provider;

import android.content.IntentFilter;
import android.net.wifi.WifiManager;
import android.os.SystemClock;

import com.meituan.android.common.locate.reporter.FingerprintConfig;
import com.meituan.android.common.locate.util.LogUtils;

class ScanTask implements Runnable {
        public final FingerprintRefreshProvider provider;

        public ScanTask(FingerprintRefreshProvider provider) {
            this.provider = provider;
        }

        @Override
        public final void run() {
            if (provider.wifiManager == null) {
                return;
            }
            if (provider.scanning) {
                return;
            }
            long scanTime = SystemClock.elapsedRealtime() - provider.lastScanTime;
            long fingerprintWifiRefreshInterval = FingerprintConfig.getInstance().fingerprintWifiRefreshInterval;
            String scanMessage;
            // The interval is in seconds and the elapsed time in milliseconds: with an interval of
            // 30, a request 20000 ms after the last scan is skipped and only logged.
            if (scanTime <= fingerprintWifiRefreshInterval * 1000) {
                scanMessage = " FingerprintRefresh::scantime:" + scanTime + " fingerprintWifiRefreshInterval:" + fingerprintWifiRefreshInterval;
            } else {
                if (!WifiInfoProvider.getInstance(provider.context).scanning.get()) {
                    provider.scanning = true;
                    IntentFilter intentFilter = new IntentFilter();
                    intentFilter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
                    provider.context.registerReceiver(provider.scanResultReceiver, intentFilter);
                }
                boolean scanResult = provider.wifiManager.startScan();
                provider.lastScanTime = SystemClock.elapsedRealtime();
                // A refused scan sends no result broadcast, so the receiver is unregistered here.
                // lastScanTime was still updated, so the next attempt waits a full interval.
                if (!scanResult && provider.scanning) {
                    provider.scanning = false;
                    if (provider.context != null) {
                        provider.context.unregisterReceiver(provider.scanResultReceiver);
                    }
                }
                scanMessage = " FingerprintRefresh::updateScanTime isSuccess:" + scanResult;
            }
            LogUtils.log(scanMessage);
        }
    }
