// Stand-in for the Luban config SDK's change callback: told when a module's data changes.
package com.dianping.luban;

import com.google.gson.JsonObject;

public interface LubanChangeListener {
    void onChange(String key, JsonObject value);
}
