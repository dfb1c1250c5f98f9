/*
 * Holds per-game maps keyed by game id: configs, options and bundles, which the config, option and
 * report bridges read. getInstance creates the single instance lazily, using double-checked
 * locking on the class.
 */
package com.sankuai.waimai.irmo.canvas.bridge;

import java.util.HashMap;

public class InfiniteBridgeInstance {

    public HashMap configs;
    public HashMap options;
    public HashMap bundles;

    public static InfiniteBridgeInstance instance;

    public static InfiniteBridgeInstance getInstance() {
        if (instance == null) {
            synchronized (InfiniteBridgeInstance.class) {
                if (instance == null) {
                    instance = new InfiniteBridgeInstance();
                }
            }
        }
        return instance;
    }

    public interface OnLogListener {
        void onLog(String logLevel, String printLogStr);
    }
}
