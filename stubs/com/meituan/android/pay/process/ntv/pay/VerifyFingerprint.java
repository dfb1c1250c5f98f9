// Stands in for the pay SDK's fingerprint verification (a device feature): no fingerprint sensor is used here, so a start never verifies.
package com.meituan.android.pay.process.ntv.pay;

import android.app.Activity;

import java.util.Map;
import java.util.WeakHashMap;

public class VerifyFingerprint {
    private static final Map<Activity, VerifyFingerprint> INSTANCES = new WeakHashMap<>();

    public String challenge;
    public int fingerType;
    public String scene;

    /** The page's one instance. */
    public static synchronized VerifyFingerprint getInstance(Activity activity) {
        VerifyFingerprint instance = INSTANCES.get(activity);
        if (instance == null) {
            instance = new VerifyFingerprint();
            INSTANCES.put(activity, instance);
        }
        return instance;
    }

    public void start(Activity activity) {
    }

    public void cancel() {
    }
}
