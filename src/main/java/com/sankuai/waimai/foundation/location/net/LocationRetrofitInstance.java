/*
 * Holds process-wide shared state: a volatile initialized flag, and a thread-safe map from a class
 * key to a Retrofit provider that creates its instance lazily.
 */
package com.sankuai.waimai.foundation.location.net;

import com.meituan.android.singleton.LazySingletonProvider;
import com.sankuai.meituan.retrofit2.Retrofit;

import java.util.concurrent.ConcurrentHashMap;

public class LocationRetrofitInstance {
    public static volatile boolean initialized = false;
    public static ConcurrentHashMap<Class, LazySingletonProvider<Retrofit>> providers = new ConcurrentHashMap<>();
}
