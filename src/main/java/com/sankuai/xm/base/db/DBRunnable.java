/*
 * Base unit of database work that carries its own scheduling settings (repeat, delay, timeout), an
 * optional callback and cancelled/executed flags, plus the class used to identify the work.
 */
package com.sankuai.xm.base.db;

import com.sankuai.xm.base.callback.Callback;
import com.sankuai.xm.base.trace.TraceRunnable;

public abstract class DBRunnable implements Runnable {
    public boolean repeat;
    public long delay;

    /**
     * Defaults to the concrete subclass, so anonymous subclasses are identified by their own
     * generated class.
     */
    public Class runnableClass = getClass();
    public boolean cancelled = false;
    public boolean executed = false;
    public Callback<?> callback;
    public long timeout;

    public DBRunnable() {
    }

    public DBRunnable(boolean repeat) {
        this.repeat = repeat;
    }

    public DBRunnable(long delay) {
        this.delay = delay;
        // A delayed task is always one-shot.
        this.repeat = false;
    }

    /**
     * Only sets the flag and returns this for chaining; nothing is interrupted here.
     */
    public DBRunnable cancel() {
        cancelled = true;
        return this;
    }

    // Records the class of the given runnable, unwrapping a TraceRunnable first.
    public final DBRunnable setRunnableClass(Runnable runnable) {
        // A null argument keeps the current class.
        this.runnableClass = (runnable == null ? this.runnableClass
                : (runnable instanceof TraceRunnable ? ((TraceRunnable) runnable).runnable : runnable).getClass());
        return this;
    }
}
