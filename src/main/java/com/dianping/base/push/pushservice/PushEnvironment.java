/*
 * Abstract description of the app's push setup, filled in by subclasses, plus one shared check for
 * the beta server.
 */
package com.dianping.base.push.pushservice;

import android.content.Context;

public abstract class PushEnvironment {
    private static final String TAG = "PushEnvironment";

    abstract public void clearCache();

    abstract public int getAppId();

    abstract public String getAppKey();

    abstract public int getBuildType();

    abstract public String getChannel();

    abstract public String getDeviceId();

    abstract public int getPlatform();

    abstract public int getServerType();

    abstract public boolean isBetaAllowed();

    /**
     * Reports beta only when the subclass allows it and the multi-process store's pushEnv equals
     * "beta"; a missing key reads as "product", and a storage failure leaves pushEnv null, so both
     * give false.
     */
    public final boolean isBetaEnvironment(Context context) {
        boolean betaAllowed = isBetaAllowed();
        if (betaAllowed) {
            String pushEnv = null;
            try {
                pushEnv = ProcessSafePreferences.createMultiProcess(context).getString("pushEnv", "product");
            } catch (Exception e) {
                Log.errorWithTag(TAG, e.toString());
            }
            return "beta".equals(pushEnv);
        }
        return false;
    }
}
