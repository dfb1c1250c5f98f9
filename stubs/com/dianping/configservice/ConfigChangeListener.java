// Stands in for the config service's change listener: told a key's old and new value.
package com.dianping.configservice;

public interface ConfigChangeListener {
    void onConfigChange(String key, Object from, Object to);
}
