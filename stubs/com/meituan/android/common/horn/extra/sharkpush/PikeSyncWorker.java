// Stand-in for the remote config SDK's sync worker: one background thread running sync work in order.
package com.meituan.android.common.horn.extra.sharkpush;

import com.sankuai.android.jarvis.Jarvis;

import java.util.concurrent.ExecutorService;

public class PikeSyncWorker {
    static final ExecutorService EXECUTOR = Jarvis.newSingleThreadExecutor("horn-pike-sync");

    public static void execute(Runnable runnable) {
        EXECUTOR.execute(runnable);
    }
}
