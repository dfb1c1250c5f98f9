// Stand-in for the dynamic loader's state table: the latest state and type of each dynamic file, kept in memory.
package com.meituan.android.loader.impl;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DynLoaderState {
    /** name -> {state, type}. */
    public static final Map<String, int[]> states = new ConcurrentHashMap<>();

    public static void updateState(String name, int state, int type) {
        if (name != null) {
            states.put(name, new int[]{state, type});
        }
    }
}
