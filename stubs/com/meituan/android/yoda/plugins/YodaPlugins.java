// Stand-in for yoda's plugin registry: the host's fingerprint provider and the registered plugins.
package com.meituan.android.yoda.plugins;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class YodaPlugins {
    public static final YodaPlugins instance = new YodaPlugins();

    /** Answers "" until the host registers its own. */
    public volatile FingerprintProvider fingerprintProvider = () -> "";
    public final List<Object> plugins = new CopyOnWriteArrayList<>();

    /** Production until the host sets its own. */
    public volatile NetEnvHook netEnvHook = () -> 1;

    public void setNetEnvHook(NetEnvHook hook) {
        netEnvHook = hook;
    }

    public void registerNetEnvHook(NetEnvHook hook) {
        netEnvHook = hook;
    }

    public NetEnvHook getNetEnvProvider() {
        return netEnvHook;
    }

    public interface FingerprintProvider {
        String getFingerprint();
    }
}
