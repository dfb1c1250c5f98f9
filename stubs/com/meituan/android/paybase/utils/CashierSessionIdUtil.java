// Stands in for the pay base's cashier session id holder: the current id, and ids seen so far in order.
package com.meituan.android.paybase.utils;

import java.util.LinkedHashMap;

public final class CashierSessionIdUtil {
    public static final LinkedHashMap<String, String> sessionIdMap = new LinkedHashMap<>();
    private static volatile String sessionId;

    private CashierSessionIdUtil() {
    }

    public static synchronized void setCashierSessionId(String id) {
        sessionId = id;
        if (id != null) {
            sessionIdMap.put(id, id);
        }
    }

    public static String getSessionId() {
        return sessionId;
    }
}
