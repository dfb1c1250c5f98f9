/*
 * Wraps an authorization callback into a signature provider that fetches a signature for a URL,
 * logs the start and end, and reports how long the fetch took to the monitor. A nested STS
 * provider catches any exception from its fetch and returns an MssSTSModel built from three empty
 * strings.
 */
package com.meituan.android.mss.utils;

import com.meituan.android.mss.MssAuthorizationCallback;
import com.meituan.android.mss.MssCoreConfig;
import com.meituan.android.mss.MssSTSModel;
import com.meituan.android.mss.monitor.MssMonitorUtils;

/**
 * 获取签名
 */
public class SignUtils {
    public interface Provider {
        String get(String str);
    }

    public interface STSProvider {
        MssSTSModel get();
    }

    /**
     * Each get calls callback.request synchronously and returns its result, so the caller waits
     * for the whole fetch.
     */
    public static Provider createSignProvider(final MssAuthorizationCallback callback, final String appId) {
        return new Provider() {
            @Override
            public String get(String url) {
                try {
                    long start_time = System.currentTimeMillis();
                    MssLog.log("SignUtils", "get sign auth start");
                    String result = callback.request(url);
                    long duration = System.currentTimeMillis() - start_time;
                    // Only durations below timeoutLimit seconds are reported; with timeoutLimit
                    // 10, a 9500 ms fetch is reported and a 12000 ms fetch is not.
                    if (start_time > 0 && duration < MssCoreConfig.timeoutLimit * 1000) {
                        MssMonitorUtils.reportAuthTime(appId, duration);
                    }
                    MssLog.log("SignUtils", "get sign auth end");
                    return result;
                } catch (Exception e) {
                    MssLog.log("SignUtils", e.toString());
                    // Any exception from the callback is logged and turned into an empty signature
                    // instead of propagating to the caller.
                    return "";
                }
            }
        };
    }

    static final class StsAuthProvider implements SignUtils.STSProvider {

        @Override
        public final MssSTSModel get() {
            try {
                long start_time = System.currentTimeMillis();
                MssLog.log("SignUtils", "get sts auth start");
                throw null;
            } catch (Exception e) {
                e.printStackTrace();
                MssLog.log("SignUtils", e.toString());
                return new MssSTSModel("", "", "");
            }
        }

    }
}
