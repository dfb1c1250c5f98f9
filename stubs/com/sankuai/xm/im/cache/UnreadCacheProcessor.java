// Stands in for the IM SDK's unread bookkeeping: unread counts per session and cancels that arrived before their message.
package com.sankuai.xm.im.cache;

import com.sankuai.xm.im.session.SessionId;

import java.util.HashMap;

public class UnreadCacheProcessor {
    private static final UnreadCacheProcessor INSTANCE = new UnreadCacheProcessor();
    /** Cancel messages by the uuid of the message they cancel. */
    public final HashMap<String, Object> pendingCancelMessages = new HashMap<>();
    private final HashMap<String, Integer> unread = new HashMap<>();

    public static UnreadCacheProcessor getInstance() {
        return INSTANCE;
    }

    public synchronized void removeUnread(SessionId sessionId) {
        unread.remove(sessionId.getKey());
    }

    public synchronized int getUnread(SessionId sessionId) {
        Integer count = unread.get(sessionId.getKey());
        return count == null ? 0 : count;
    }

    public synchronized void addUnread(SessionId sessionId, int count) {
        unread.put(sessionId.getKey(), getUnread(sessionId) + count);
    }
}
