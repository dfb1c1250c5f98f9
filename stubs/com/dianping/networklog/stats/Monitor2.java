// Stand-in for Logan's write monitor: sums the bytes written per log type and keeps the sums in Logan's preferences when the app goes to the background.
package com.dianping.networklog.stats;

import android.content.Context;

import dianping.com.nvlinker.NVLinker;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Monitor2 {
    public static final Monitor2 INSTANCE = new Monitor2();
    public static final Monitor2 instance = INSTANCE;
    public static final ExecutorService executor = Executors.newSingleThreadExecutor();

    public volatile PrefsStore prefsStore;
    public final LogTypeSizes logTypeSizes = new LogTypeSizes();
    public volatile SizeProvider sizeProvider;

    public synchronized void register(Context context, SizeProvider provider) {
        if (prefsStore != null) {
            return;
        }
        sizeProvider = provider;
        prefsStore = new PrefsStore(context);
        NVLinker.j(new AppBackgroundListener(this));
    }

    /** Adds a write's result (bytes written, when positive) to its type's sum. */
    @SuppressWarnings("unchecked")
    public void reportWriteResult(int logType, int written) {
        if (written <= 0) {
            return;
        }
        synchronized (logTypeSizes) {
            Object old = logTypeSizes.logTypeSizes.get(logType);
            int sum = (old instanceof Integer ? (Integer) old : 0) + written;
            logTypeSizes.logTypeSizes.put(logType, sum);
        }
    }

    public interface SizeProvider {
        long getFileSize(long logTime);
    }
}
