/*
 * Keeps four copy-on-write lists, which can be iterated while other threads modify them, and a
 * volatile static instance slot; LogHornChangeListener offers a single no-argument change
 * callback.
 */
package com.sankuai.meituan.mtlive.core.log;

import java.util.concurrent.CopyOnWriteArrayList;

public class LogHornManager {

    public CopyOnWriteArrayList hornListeners = new CopyOnWriteArrayList();
    public CopyOnWriteArrayList logChangeListeners = new CopyOnWriteArrayList();
    public CopyOnWriteArrayList filterList = new CopyOnWriteArrayList();
    public CopyOnWriteArrayList blackList = new CopyOnWriteArrayList();

    public static volatile LogHornManager instance;

    public interface LogHornChangeListener {
        void onLogChanged();
    }

}
