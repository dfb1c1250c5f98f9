/*
 * Runs one fingerprint collection on a background thread when the callback config switch is on.
 * The thread takes a size-limited fingerprint and keeps it only if it has Wi-Fi, cell or beacon
 * data, stamping it with the current time. It stores the compressed Base64 form in
 * PerceptionFingerPrintUtils's shared fields and cache, then passes it to InnerMTLocationManager
 * when updates are enabled. The listener methods are deprecated and have empty bodies.
 */
package com.meituan.android.common.locate.fingerprint;

import com.meituan.android.common.locate.reporter.FingerprintConfig;
import com.meituan.android.common.locate.reporter.ReportSwitch;
import com.sankuai.android.jarvis.Jarvis;
import com.sankuai.meituan.location.core.InnerMTLocationManager;

import org.json.JSONObject;

public class PerceptionFingerprintManager {

    public static class InstanceHolder {
        public static final PerceptionFingerprintManager instance = new PerceptionFingerprintManager();
    }

    public static PerceptionFingerprintManager getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Class-wide lock, so two callback threads never run a collection at the same time.
     */
    private static final Object callbackLock = new Object();

    @Deprecated
    public void addPerceptionFingerprintListener(IPerceptionFingerprintCallback listener) {
    }

    @Deprecated
    public void removePerceptionFingerprintListener(IPerceptionFingerprintCallback listener) {
    }

    public final void startCallbackThread() {
        //没有开启诸如回调开关
        if (!FingerprintConfig.getInstance().callbackEnabled) {
            return;
        }

        Jarvis.newThread("perception_fingerprint_callback_thread", new Runnable() {

            @Override
            public void run() {
                synchronized (callbackLock) {
                    // Reset to -1 so that a run without usable data leaves the timestamp
                    // non-positive, which skips the final update call.
                    PerceptionFingerPrintUtils.lastGzipFingerTimestamp = -1L;
                    JSONObject result = null;
                    JSONObject fp = PerceptionFingerPrintUtils.getLimitedFingerprint(null);
                    // 如果无法获取到任何WiFi指纹，我们就抛弃掉这次数据收集
                    if (fp != null) {
                        try {
                            if (fp.has("wifi_towers") || fp.has("cell_towers") || fp.has("beacons")) {
                                long ts = System.currentTimeMillis();
                                fp.put("ts", ts);
                                PerceptionFingerPrintUtils.lastGzipFingerTimestamp = ts;
                                result = fp;
                            }
                        } catch (Exception e) {
                            // If put throws, fp is kept without "ts" and the timestamp stays -1,
                            // so no update is sent.
                            result = fp;
                        }
                    }
                    // With no usable data, the literal "{}" is compressed and stored, replacing
                    // any earlier fingerprint. The fields are written directly rather than through
                    // updateGzipFingerPrintMsg, so its "{}" filter and timestamp comparison do not
                    // apply here.
                    String newFp = PerceptionFingerPrintUtils.compressAndEncode(result == null ? "{}" : result.toString());

                    synchronized (PerceptionFingerPrintUtils.gzipFingerLock) {
                        PerceptionFingerPrintUtils.lastGzipFingerPrint = newFp;
                    }
                    PerceptionFingerPrintUtils.saveGzipFingerCache(newFp);
                    if (ReportSwitch.getInstance().updateEnabled
                            && PerceptionFingerPrintUtils.lastGzipFingerTimestamp > 0) {
                        InnerMTLocationManager.updateNewGzipFingerPrintMsg(newFp,
                                PerceptionFingerPrintUtils.lastGzipFingerTimestamp);
                    }
                }
            }
        }).start();
    }
}
