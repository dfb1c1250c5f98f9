/*
 * Reports how long getting a fingerprint took, together with its type, to babel when fingerprint
 * reporting is enabled, using one lazily created shared instance.
 */
package com.meituan.android.common.locate.platform.logs;

import com.meituan.android.common.locate.platform.babel.BabelReporter2;
import com.meituan.android.common.locate.provider.AppContextProvider;
import com.meituan.android.common.locate.reporter.FingerprintConfig;

import java.util.concurrent.ConcurrentHashMap;

public class FingerprintDataWrapper extends BaseWrapper {

    public static FingerprintDataWrapper instance;

    /**
     * Double-checked locking creates the instance once; later calls skip the lock.
     */
    public static FingerprintDataWrapper getInstance() {
        if (instance == null) {
            synchronized (FingerprintDataWrapper.class) {
                if (instance == null) {
                    instance = new FingerprintDataWrapper();
                }
            }
        }
        return instance;
    }

    public final void report(long timeConsuming, int type) {
        // Without an app context nothing is sent, and the case is only logged.
        if (AppContextProvider.getContext() == null) {
            LocateLogger.log("LogGetFingerprintDataWrapper::ContextProvider::context is null", 3);
            return;
        }
        if (!FingerprintConfig.getInstance().enabled) {
            return;
        }
        ConcurrentHashMap<String, String> parms = new ConcurrentHashMap<>();
        addCommonParams(parms);
        parms.put("timeConsuming", String.valueOf(timeConsuming));
        // Both values go in as decimal strings even when they are zero, unlike with putInt and
        // putLong.
        parms.put("type", String.valueOf(type));
        BabelReporter2.report(parms);
    }
}
