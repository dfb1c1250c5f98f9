// Stand-in for the transport encryption SDK's monitor: transactions are timed and logged locally.
package com.sankuai.meituan.tte;

import android.util.Log;

import java.util.LinkedHashMap;
import java.util.Map;

public class TMonitor {
    public static volatile boolean enabled;

    public static Transaction newTransaction(String name, String type) {
        return new Transaction(name, type);
    }

    public static class Transaction {
        final String name;
        final String type;
        final long start = System.currentTimeMillis();
        final Map<String, String> tags = new LinkedHashMap<>();

        Transaction(String name, String type) {
            this.name = name;
            this.type = type;
        }

        public void putTag(String key, String value) {
            tags.put(key, value);
        }

        public void complete() {
            if (enabled) {
                Log.d("TTE", name + " " + type + " " + (System.currentTimeMillis() - start) + "ms " + tags);
            }
        }
    }
}
