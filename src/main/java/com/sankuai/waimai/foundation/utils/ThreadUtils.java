/*
 * Runs or posts Runnables on the main thread through one lazily created Handler. The Handler is
 * created under a lock.
 */
package com.sankuai.waimai.foundation.utils;

import android.os.Handler;
import android.os.Looper;

public class ThreadUtils {
	public static final Object lock = new Object();
	public static Handler mainHandler;

	public static Handler getMainHandler() {
		synchronized (lock) {
			if (mainHandler == null) {
				mainHandler = new Handler(Looper.getMainLooper());
			}
			return mainHandler;
		}
	}

	public static void runOnMainThread(Runnable r) {
		// On the main thread the task runs inline and at once. On any other thread it is queued.
		// postToMainThread always queues, even from the main thread.
		if (getMainHandler().getLooper() == Looper.myLooper()) {
			r.run();
		} else {
			getMainHandler().post(r);
		}
	}

	public static void removeMainCallbacks(Runnable r) {
		getMainHandler().removeCallbacks(r);
	}

	public static void postToMainThread(Runnable r) {
		getMainHandler().post(r);
	}
}
