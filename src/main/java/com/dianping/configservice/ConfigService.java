/*
 * Declares a configuration source that notifies per-key change listeners, exports its current
 * state as JSON and can be told to refresh.
 */
package com.dianping.configservice;

import org.json.JSONObject;

public interface ConfigService {
    void addListener(String key, ConfigChangeListener listener);

    JSONObject dump();

    void refresh();

    void removeListener(String key, ConfigChangeListener listener);
}
