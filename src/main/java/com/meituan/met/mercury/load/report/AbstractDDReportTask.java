/*
 * Base for report tasks that run as Runnables and carry a bundle's business and name. Every task
 * compares equal to every other task.
 */
package com.meituan.met.mercury.load.report;

import androidx.annotation.NonNull;

import java.util.Objects;

public abstract class AbstractDDReportTask implements Runnable, Comparable<Object> {

    public String bundleBiz;

    public String bundleName;

    @Override
    public final int compareTo(@NonNull Object o) {
        // A non-task argument fails this cast with ClassCastException.
        Objects.requireNonNull((AbstractDDReportTask) o);
        return 0;
    }
}
