// Stands in for the page-speed monitor SDK's error reporter: keeps each report in a local journal; nothing is sent.
package com.meituan.android.common.weaver.impl;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class ErrorReporter {
    /** Every report of the process, oldest first, as "tag: throwable". */
    public static final List<String> journal = Collections.synchronizedList(new ArrayList<String>());

    public final String tag;
    public final int maxReports;
    public int reported;

    public ErrorReporter(String tag, int maxReports) {
        this.tag = tag;
        this.maxReports = maxReports;
    }

    /** Records the error; each reporter keeps at most maxReports of them. */
    public final synchronized void report(Throwable t, @Nullable Map<String, Object> extra) {
        if (t == null || reported >= maxReports) {
            return;
        }
        reported++;
        journal.add(tag + ": " + t + (extra == null ? "" : " " + extra));
    }
}
