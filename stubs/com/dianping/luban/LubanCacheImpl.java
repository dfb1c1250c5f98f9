// Stand-in for the Luban config SDK's module cache: modules kept in memory and stored as JSON in SharedPreferences.
package com.dianping.luban;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class LubanCacheImpl {
    private final SharedPreferences prefs;
    private final Map<String, LubanModuleInfo> modules = new ConcurrentHashMap<>();
    private final Gson gson = new Gson();

    public LubanCacheImpl(Context context) {
        prefs = context.getSharedPreferences("luban_module_cache", Context.MODE_PRIVATE);
        for (Map.Entry<String, ?> e : prefs.getAll().entrySet()) {
            try {
                LubanModuleInfo info = gson.fromJson(String.valueOf(e.getValue()), LubanModuleInfo.class);
                if (info != null) {
                    modules.put(e.getKey(), info);
                }
            } catch (RuntimeException ignored) {
                // an unreadable entry is left out
            }
        }
    }

    public LubanModuleInfo get(String moduleName) {
        return moduleName == null ? null : modules.get(moduleName);
    }

    public List<LubanModuleInfo> getAll() {
        return new ArrayList<>(modules.values());
    }

    public void put(String moduleName, LubanModuleInfo info) {
        modules.put(moduleName, info);
        prefs.edit().putString(moduleName, gson.toJson(info)).apply();
    }

    public void remove(String moduleName) {
        modules.remove(moduleName);
        prefs.edit().remove(moduleName).apply();
    }
}
