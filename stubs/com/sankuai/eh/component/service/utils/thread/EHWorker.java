// Stand-in for the EH SDK's worker thread: one background HandlerThread that runs posted work.
package com.sankuai.eh.component.service.utils.thread;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * Starts one "eh-worker" HandlerThread on first getInstance; posted work runs there.
 */
public final class EHWorker {
    private static volatile EHWorker instance;

    public final Handler handler;

    private EHWorker() {
        HandlerThread thread = new HandlerThread("eh-worker");
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    public static EHWorker getInstance() {
        if (instance == null) {
            synchronized (EHWorker.class) {
                if (instance == null) {
                    instance = new EHWorker();
                }
            }
        }
        return instance;
    }

    public void postDelayed(Runnable runnable, long delayMillis) {
        handler.postDelayed(runnable, delayMillis);
    }
}
