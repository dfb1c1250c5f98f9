// Stand-in for MSI's OkHttp call monitor tables: caller hash code to call hash code, and the monitors by call.
package com.meituan.msi.api.network.okhttp3;

import java.util.concurrent.ConcurrentHashMap;


public class OkHttp3EventMonitor {
    public static final ConcurrentHashMap<String, String> callHashCodeMap = new ConcurrentHashMap<>();
    public static final ConcurrentHashMap<String, Object> eventMonitorMap = new ConcurrentHashMap<>();
}
