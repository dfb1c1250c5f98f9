// Stand-in for the statistics SDK's channel manager: holds the default environment tags.
package com.meituan.android.common.statistics.channel;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ChannelManager {
    final Map<String, String> defaultEnvironment = new ConcurrentHashMap<>();

    public void updateDefaultEnvironment(String key, String value) {
        if (key == null) {
            return;
        }
        if (value == null) {
            defaultEnvironment.remove(key);
        } else {
            defaultEnvironment.put(key, value);
        }
    }

    public Map<String, String> getDefaultEnvironment() {
        return new HashMap<>(defaultEnvironment);
    }
}
