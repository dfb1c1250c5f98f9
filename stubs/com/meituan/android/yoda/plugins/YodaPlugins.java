// Stand-in for yoda's plugin registry: the host's fingerprint provider and the registered plugins.
package com.meituan.android.yoda.plugins;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class YodaPlugins {
    public static final YodaPlugins instance = new YodaPlugins();

    /** Answers "" until the host registers its own. */
    public volatile FingerprintProvider fingerprintProvider = () -> "";
    public final List<Object> plugins = new CopyOnWriteArrayList<>();

    public volatile NetEnvHook netEnvHook;

    public void registerNetEnvHook(NetEnvHook hook) {
        this.netEnvHook = hook;
    }

    public void registerFingerPrintHook(FingerPrintHook hook) {
        if (hook != null) {
            this.fingerprintProvider = hook::getFingerPrint;
        }
    }

    public interface FingerprintProvider {
        String getFingerprint();
    }
}
