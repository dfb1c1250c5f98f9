package com.meituan.android.singleton;

public class ApiAnalyzerProcessorSingleton {
    public static class SingletonHolder {
        static {
            // Loading this holder class triggers the net factory lookup; the result is not kept.
            RetrofitCallFactorySingleton.getNetFactory();
        }
    }
}
