/*
 * Holds a shared log sequence counter starting at 1 and saves its current value to the storage
 * center under the warn key. persistIndex does nothing until storage has been initialized.
 */
package com.dianping.networklog;

import java.util.concurrent.atomic.AtomicLong;

public class LogIndexCounter {

    public final AtomicLong logIndex = new AtomicLong(1);
    public final String warnKey = "key_log_index_warn";
    public final String timeKey = "key_log_index_time";
    public long lastIndexWarnTime;
    public long lastIndexTime;

    public final void persistIndex() {
        if (LoganStorage.getStorageCenter() == null) {
            return;
        }

        lastIndexWarnTime = 0L;
        LoganStorage.getStorageCenter().setLong(warnKey, logIndex.get());
    }

}
