/*
 * Holds the shared state for one Wi-Fi refresh cycle: a privacy-wrapped Wi-Fi manager, the time of
 * the last scan request, and a flag showing that ScanTask registered scanResultReceiver. ScanTask
 * starts a scan and registers the receiver. The receiver moves its work onto the FakeMainThread
 * handler, pushes fresh results through WifiInfoProvider and WifiUpdater, and unregisters itself
 * when the flag is set. TimeUpdateTask only moves lastScanTime.
 */
package com.meituan.android.common.locate.provider;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.meituan.android.common.locate.platform.logs.LocateLogger;
import com.meituan.android.common.locate.util.FakeMainThread;
import com.meituan.android.common.locate.wifi.WifiUpdater;
import com.meituan.android.privacy.interfaces.MtWifiManager;
import com.meituan.android.privacy.interfaces.Privacy;

public class FingerprintRefreshProvider {

    public Context context;
    public MtWifiManager wifiManager;
    public static volatile FingerprintRefreshProvider instance;

    public long lastScanTime = 0;
    public boolean scanning = false;

    /**
     * With no application context, wifiManager stays null, and both ScanTask and the receiver then
     * skip any scan work.
     */
    public FingerprintRefreshProvider() {
        context = AppContextProvider.getContext();
        if (context == null) {
            return;
        }
        wifiManager = Privacy.createWifiManager(context, "pt-dccdf1d01d403fa2");
    }

    /**
     * Double-checked lazy singleton; the volatile field publishes the finished instance to other
     * threads.
     */
    public static FingerprintRefreshProvider getInstance() {
        if (instance == null) {
            synchronized (FingerprintRefreshProvider.class) {
                if (instance == null) {
                    instance = new FingerprintRefreshProvider();
                }
            }
        }
        return instance;
    }


    public final BroadcastReceiver scanResultReceiver = new BroadcastReceiver() {
        @Override
        public final void onReceive(final Context context, final Intent intent) {
            if (intent == null || TextUtils.isEmpty(intent.getAction())) {
                LocateLogger.log(" FingerprintRefreshProvider::onReceive Action: intent may null", Log.DEBUG);
                return;
            }
            FakeMainThread.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    String action = intent.getAction();
                    if (WifiManager.SCAN_RESULTS_AVAILABLE_ACTION.equals(action)) {
                        boolean isSuccess = true;
                        // Before API 23 the intent has no EXTRA_RESULTS_UPDATED flag, so results
                        // count as fresh. From 23 on, a missing extra counts as a failed scan.
                        if (Build.VERSION.SDK_INT >= 23) {
                            isSuccess = intent.getBooleanExtra(WifiManager.EXTRA_RESULTS_UPDATED, false);
                        }
                        LocateLogger.log(" FingerprintRefreshProvider::onReceive Action: " + intent.getAction() + " isSuccess：" + isSuccess, Log.DEBUG);
                        // Runs only while WifiInfoProvider's own scanning flag is clear. The scan
                        // time is stamped before refreshScanResults(null), and the refreshed list
                        // then goes to WifiUpdater.
                        if (isSuccess && wifiManager != null
                                && !WifiInfoProvider.getInstance(FingerprintRefreshProvider.this.context).scanning.get()) {
                            wifiManager.getConnectionInfo();
                            WifiInfoProvider.getInstance(context).scanResultTime = SystemClock.elapsedRealtime();
                            WifiInfoProvider.getInstance(context).refreshScanResults(null);
                            WifiUpdater.updateWifis(WifiInfoProvider.getInstance(context).getScanResults());
                        }
                        // scanning is set only after ScanTask registers this receiver, so this
                        // unregister matches that registration; clearing it lets the next ScanTask
                        // start another scan.
                        if (scanning) {
                            scanning = false;
                            Context providerContext = FingerprintRefreshProvider.this.context;
                            if (providerContext != null) {
                                providerContext.unregisterReceiver(scanResultReceiver);
                            }
                        }
                    }
                }
            });
        }
    };

}
