// Stand-in for yoda's plugin registry: the host's fingerprint provider and the registered plugins.
package com.meituan.android.yoda.plugins;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class YodaPlugins {
    public static final YodaPlugins instance = new YodaPlugins();

    /** Answers "" until the host registers its own. */
    public volatile FingerprintProvider fingerprintProvider = () -> "";
    public final List<Object> plugins = new CopyOnWriteArrayList<>();

    public interface FingerprintProvider {
        String getFingerprint();
    }

    /** Production (1) until the host registers its own hook. */
    private volatile NetEnvHook netEnvHook = () -> 1;

    public void registerNetEnvHook(NetEnvHook hook) {
        if (hook != null) {
            netEnvHook = hook;
        }
    }

    public NetEnvHook getNetEnvProvider() {
        return netEnvHook;
    }

    /** Base URL of the verification pages (the verification server is a stand-in; test envs 2-4 get the test host). */
    public String getBaseUrl(boolean https) {
        int env = netEnvHook.getNetEnv();
        String host = (env == 2 || env == 3 || env == 4) ? "verify.test.example" : "verify.example";
        return (https ? "https://" : "http://") + host + "/";
    }
}
