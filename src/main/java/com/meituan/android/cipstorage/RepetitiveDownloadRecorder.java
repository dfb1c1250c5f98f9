/*
 * Converts a Record, a map from keys to download entries, to and from JSON text for
 * ICIPSerializer. Each entry becomes an object with "framework", "download" and "delete" fields,
 * stored under the string form of its key.
 */
package com.meituan.android.cipstorage;

import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class RepetitiveDownloadRecorder {
    public static class RecordSerializer implements ICIPSerializer<Record> {
        @Nullable
        @Override
        public String serializeAsString(@Nullable Record record) {
            // A null record serializes as an empty object, "{}"; an entry whose put throws is left
            // out.
            Record input = record != null ? record : new Record();
            JSONObject root = new JSONObject();
            for (Map.Entry<Object, Entry> map : input.entrySet()) {
                JSONObject jsonMap = new JSONObject();
                Entry entry = map.getValue();
                try {
                    jsonMap.put("framework", entry.framework);
                    jsonMap.put("download", entry.downloadTime);
                    jsonMap.put("delete", entry.deleteTime);
                    root.put(String.valueOf(map.getKey()), jsonMap);
                } catch (Exception ignore) {
                }
            }
            return root.toString();
        }

        @Nullable
        @Override
        public Record deserializeFromString(@Nullable String object) {
            Record map = new Record();
            try {
                // Null or malformed text is caught and yields the entries read so far, or an empty
                // Record when parsing fails at once; values that are not JSON objects are skipped.
                JSONObject jsonObject = new JSONObject(object);
                Iterator<String> keys = jsonObject.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    JSONObject jsonMap = jsonObject.optJSONObject(key);
                    if (jsonMap != null) {
                        // A missing framework becomes "-1" and missing times become 0; a framework
                        // stored as the number 3 comes back as the string "3".
                        String framework = "-1";
                        if (jsonMap.opt("framework") != null) {
                            framework = String.valueOf(jsonMap.opt("framework"));
                        }
                        long downloadTime = jsonMap.optLong("download", 0);
                        long deleteTime = jsonMap.optLong("delete", 0);
                        // Keys always come back as strings, so an entry saved under Integer 5
                        // returns under "5".
                        map.put(key, new Entry(framework, downloadTime, deleteTime));
                    }
                }
            } catch (Exception ignore) {
            }
            return map;
        }
    }

    public static class Record extends HashMap<Object, Entry> {
    }

    public static class Counter extends HashMap<Object, Integer> {
    }

    public static class Entry {
        public Object framework;
        public long downloadTime;
        public long deleteTime;

        public Entry(Object framework, long downloadTime, long deleteTime) {
            this.framework = framework;
            this.downloadTime = downloadTime;
            this.deleteTime = deleteTime;
        }
    }
}
