/*
 * Builds one trace record as a query-style string: the node value, then either merge=1 with a
 * comma-joined type list or merge=0 with a single type, then the static process name when set,
 * then each extra as key=value. Callers set fields and chain addExtra, then call toString.
 */
package com.meituan.android.common.horn.log;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class TraceLog {
    /**
     * Static, so it is shared by every record; it is appended only when non-empty.
     */
    public static String process;
    public TraceLogNode node;
    public boolean merge = false;
    public String type;
    public List<String> types;
    /**
     * Created on the first addExtra; printing follows HashMap iteration order, not insertion
     * order.
     */
    public HashMap extras;

    public TraceLog(TraceLogNode node) {
        this.node = node;
    }

    public final TraceLog addExtra(String key, Object value) {
        if (extras == null) {
            extras = new HashMap();
        }
        extras.put(key, value);
        return this;
    }

    @Override
    public final String toString() {
        // node must be non-null. Example: SDK_INIT with merge true and types [a, b] gives
        // node=sdkInit&merge=1&types=a,b.
        StringBuilder builder = new StringBuilder("node=").append(node.value).append("&");
        if (merge) {
            builder.append("merge=1&");
            builder.append("types=");
            if (types == null) {
                builder.append("null");
            } else {
                boolean isFirst = true;
                for (String type : types) {
                    if (isFirst) {
                        isFirst = false;
                        builder.append(type);
                    } else {
                        builder.append("," + type);
                    }
                }
            }
        } else {
            builder.append("merge=0&");
            // A null type is printed literally, as type=null.
            builder.append("type=" + this.type);
        }
        if (!TextUtils.isEmpty(process)) {
            builder.append("&process=").append(process);
        }
        if (extras != null) {
            for (Map.Entry entry: (Set<Map.Entry>) extras.entrySet()) {
                builder.append("&").append((String) entry.getKey()).append("=").append(entry.getValue());
            }
        }
        return builder.toString();
    }
}
