// Stands in for the legacy locate SDK's process state config: foreground state from LocateBus, passed on to listeners.
package com.meituan.android.common.locate.util;

import com.meituan.android.common.locate.lifecycle.AppStateListener;
import com.meituan.android.common.locate.lifecycle.LocateBus;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CopyOnWriteArraySet;

public class LocateConfig {
    public interface ProcessStateListener extends AppStateListener {
    }

    /** Host packages whose first check counts as background, besides the SDK's own two. */
    public static final Set<String> sHostPackages = new CopyOnWriteArraySet<>();
    private static volatile LocateConfig instance;

    public boolean firstCheck = true;
    public volatile boolean foreground = LocateBus.inForeground;
    public boolean useCoarseOrFinePermission = true;
    private final CopyOnWriteArrayList<ProcessStateListener> listeners = new CopyOnWriteArrayList<>();

    private LocateConfig() {
        LocateBus bus = LocateBus.getInstance();
        bus.asyncForegroundCallbacks.add(new LocateBus.ForegroundCallback() {
            @Override
            public void invoke() {
                foreground = true;
                for (ProcessStateListener listener : listeners) {
                    listener.onAppForeground();
                }
            }
        });
        bus.postAsyncBgCallbacks.add(new LocateBus.BackgroundCallback() {
            @Override
            public void invoke() {
                foreground = false;
                for (ProcessStateListener listener : listeners) {
                    listener.onAppBackground();
                }
            }
        });
    }

    public static LocateConfig getInstance() {
        if (instance == null) {
            synchronized (LocateConfig.class) {
                if (instance == null) {
                    instance = new LocateConfig();
                }
            }
        }
        return instance;
    }

    public void addProcessStateListener(ProcessStateListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeProcessStateListener(ProcessStateListener listener) {
        listeners.remove(listener);
    }
}
