// Stand-in for the multi-process IPC library's service table: process name to provider uri.
package com.android.meituan.multiprocess;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;


public class IPCInitializer {
    public final Map<String, String> services = new ConcurrentHashMap<>();

    public void addIPCService(String processName, String providerUri) {
        services.put(processName, providerUri);
    }
}
