// Stand-in for the passport SDK's fingerprint hook: the app hands in the device fingerprint.
package com.meituan.passport.plugins;

public abstract class FingerPrintHook {
    public String a() {
        return fingerprint();
    }

    public String fingerprint() {
        try {
            return getFingerprint();
        } catch (java.io.IOException e) {
            return null;
        }
    }

    public String getFingerprint() throws java.io.IOException {
        return null;
    }

    public String getFingerPrint() {
        return a();
    }
}
