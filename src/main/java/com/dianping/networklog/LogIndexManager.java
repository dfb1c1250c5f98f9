/*
 * Keeps one shared LogIndexCounter for the process and fills in its time base and running index
 * from persistent storage the first time init is called. init loads a switch and sets up
 * LoganStorage. Then, holding the counter's monitor, it reads the stored time, stores the current
 * time if none was saved, and loads the saved index. A saved index of zero is replaced by 1.
 */
package com.dianping.networklog;

import android.content.Context;

import com.dianping.networklog.core.DateUtils2;
import com.dianping.networklog.core.LogSwitches;
import com.dianping.networklog.core.LogUtils2;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

public class LogIndexManager {
    public static final AtomicBoolean initialized = new AtomicBoolean(false);
    public LogIndexCounter index = new LogIndexCounter();

    public static LogIndexManager getInstance() {
        return IndexManagerHolder.INSTANCE;
    }

    /**
     * INSTANCE is created when this holder class is first loaded, which happens on the first
     * getInstance call.
     */
    public static class IndexManagerHolder {
        public static final LogIndexManager INSTANCE = new LogIndexManager();
    }

    public final void init(Context context) {
        // Only the first caller ever runs the body; later calls return at once, even with a
        // different context.
        if (initialized.compareAndSet(false, true)) {
            LogSwitches.loadSwitch(50001);
            LogIndexCounter counter = this.index;
            synchronized (counter) {
                LoganStorage.initStorage(context);
                if (LoganStorage.getStorageCenter() != null) {
                    // no time stored yet: record the current time as the index base
                    if (counter.lastIndexTime == 0L
                            && (counter.lastIndexTime = LoganStorage.getStorageCenter().getLong(counter.timeKey, 0L)) == 0L) {
                        counter.lastIndexTime = DateUtils2.currentTimeMillis();
                        LoganStorage.getStorageCenter().setLong(counter.timeKey, counter.lastIndexTime);
                        LogUtils2.logDebug("LogIndexProducer",
                                "handleIndexTime: 本地没有记录时间：" + counter.lastIndexTime);
                    }
                    long savedIndex = LoganStorage.getStorageCenter().getLong(counter.warnKey, 1L);
                    AtomicLong currentIndex = counter.logIndex;
                    // Sets the index to the saved value, unless another thread changed it between
                    // get and compareAndSet; e.g. a saved 0 or a missing key both give 1.
                    currentIndex.compareAndSet(currentIndex.get(), savedIndex != 0L ? savedIndex : 1L);
                }
            }
        }
    }

}
