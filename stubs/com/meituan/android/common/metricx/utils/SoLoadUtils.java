// Stand-in for MetricX's native library loading: loads through System.loadLibrary and tells the callback.
package com.meituan.android.common.metricx.utils;

public class SoLoadUtils {
    public enum LoadStat {
        SUCCESS, FAIL
    }

    public interface LibLoadCallback {
        void onLoadSuccess();

        void onLoadFail(String msg);
    }

    public static LoadStat load(String soName, LibLoadCallback callback) {
        try {
            System.loadLibrary(soName);
        } catch (Throwable e) {
            if (callback != null) {
                callback.onLoadFail(String.valueOf(e));
            }
            return LoadStat.FAIL;
        }
        if (callback != null) {
            callback.onLoadSuccess();
        }
        return LoadStat.SUCCESS;
    }

    public static void loadLibrary(String soName, LibLoadCallback callback) {
        load(soName, callback);
    }

    public static void b(String soName, LibLoadCallback callback) {
        load(soName, callback);
    }
}
