// Stand-in for MRN's per-root-view event registry: keeps listeners by group name.
package com.meituan.android.mrn.event;

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class RNEventEmitter {
    public static final RNEventEmitter instance = new RNEventEmitter();

    public final Map<String, List<Object>> listeners = new ConcurrentHashMap<>();

    public static String getGroupName(int rootViewTag, String group) {
        return group + "_" + rootViewTag;
    }

    public void addListener(String groupName, Object listener) {
        if (groupName != null && listener != null) {
            listeners.computeIfAbsent(groupName, k -> new CopyOnWriteArrayList<>()).add(listener);
        }
    }

    public void removeListener(String groupName, Object listener) {
        List<Object> group = groupName == null ? null : listeners.get(groupName);
        if (group != null) {
            group.remove(listener);
        }
    }

    public Collection<Object> getListeners(String groupName) {
        List<Object> group = groupName == null ? null : listeners.get(groupName);
        return group == null ? Collections.emptyList() : group;
    }
}
