/*
 * Holds one set of message statistics in a key-value map, plus a start and end time.
 */
package com.sankuai.xm.im.message.bean;

import androidx.annotation.NonNull;

import java.util.HashMap;

public class MessageStatisticsEntry {
    public static class Result {

    }

    public long startTime;
    public long endTime;

    public HashMap<String, Object> stats = new HashMap<>();

    /**
     * Each call overwrites the same five keys, so the map keeps only the latest message's values.
     * For example, chatId 100 with peerUid 200 gives "100_200", and retries is reset to 0 each
     * time.
     */
    public final synchronized void recordMessage(@NonNull IMMessage message) {
        stats.put("msgtype", message.getMsgType());
        stats.put("msgcategory", message.getCategory());
        stats.put("chid", message.getChannel());
        stats.put("chatid", message.getChatId() + "_" + message.getPeerUid());
        stats.put("retries", 0);
    }


}
