// Stand-in for the bundle service SDK's reporter: statistics are recorded locally (the newest 200), for nobody to send.
package com.sankuai.meituan.bundle.service;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Reporter {
    /** "event tags value" lines, oldest first. */
    public static final List<String> records = new ArrayList<>();

    public static void report(String event, Map<String, String> tags, long value) {
        synchronized (records) {
            if (records.size() >= 200) {
                records.remove(0);
            }
            records.add(event + " " + tags + " " + value);
        }
    }
}
