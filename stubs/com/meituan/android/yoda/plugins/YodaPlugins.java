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

    public void setNetEnvHook(NetEnvHook hook) {
        registerNetEnvHook(hook);
    }

    /** The registered hook; production (1) until one is. */
    public NetEnvHook getNetEnvProvider() {
        NetEnvHook hook = netEnvHook;
        return hook != null ? hook : () -> 1;
    }

    /** Base URL of the verification pages (the verification server is a stand-in; test envs 2-4 get the test host). */
    public String getBaseUrl(boolean https) {
        int env = getNetEnvProvider().getNetEnv();
        String host = (env == 2 || env == 3 || env == 4) ? "verify.test.example" : "verify.example";
        return (https ? "https://" : "http://") + host + "/";
    }
}
