// Stand-in for the locate SDK's log reporter (its server is the maker's): each report is kept locally (journal) and written to logcat.
package com.meituan.android.common.locate.platform.logs;

import android.content.Context;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class LogReporter {
    /** "type {key=value...}", oldest first. */
    public static final List<String> journal = new CopyOnWriteArrayList<>();

    public static void report(Context context, Map<Integer, String> info, int type) {
        String line = type + " " + info;
        journal.add(line);
        LocateLogger.log("LogReporter " + line, 1);
    }
}
