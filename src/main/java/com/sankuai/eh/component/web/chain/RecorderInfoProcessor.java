/*
 * Static, process-wide holders for pending page items and per-key page queues, kept in insertion
 * order and each carrying an active flag.
 */
package com.sankuai.eh.component.web.chain;

import java.util.LinkedHashMap;
import java.util.LinkedList;

public class RecorderInfoProcessor {

    public static class PageStateQueue<T> extends LinkedList<T> {
        public boolean active;
    }

    public static LinkedList<RecorderPageItem> pendingItems = new LinkedList<>();
    public static LinkedHashMap<String, PageStateQueue<RecorderPageItem>> pageQueues = new LinkedHashMap<>();
}
