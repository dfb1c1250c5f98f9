/*
 * A process-wide singleton that forwards download notifications to registered listeners. Each
 * notification hands every listener the same new, empty bean while holding a lock on the manager.
 */
package com.sankuai.meituan.player.vodlibrary.flowrate;

import com.sankuai.meituan.player.vodlibrary.DownloadInfo;

import java.util.ArrayList;

public class VodFlowRateManager {

    public static class VodFlowRateBean {
    }

    public interface OnFlowRateListener {
        void onFlowRate(VodFlowRateBean vodFlowRateBean);
    }

    public static volatile VodFlowRateManager instance = null;

    public ArrayList<OnFlowRateListener> listeners = new ArrayList<>();

    /**
     * Double-checked locking; the volatile field makes the built instance visible to other
     * threads.
     */
    public static VodFlowRateManager getInstance() {
        if (instance == null) {
            synchronized (VodFlowRateManager.class) {
                if (instance == null) {
                    instance = new VodFlowRateManager();
                }
            }
        }
        return instance;
    }

    /**
     * Null info is ignored. Listeners run while the lock is held, so a listener that adds to or
     * removes from listeners inside its callback makes the loop throw
     * ConcurrentModificationException.
     */
    public final void notifyFlowRate(DownloadInfo downloadInfo) {
        if (downloadInfo == null) {
            return;
        }

        VodFlowRateBean vodFlowRateBean = new VodFlowRateBean();

        synchronized (this) {
            if (listeners.size() == 0) {
                return;
            }

            for (OnFlowRateListener listener : listeners) {
                listener.onFlowRate(vodFlowRateBean);
            }
        }
    }
}
