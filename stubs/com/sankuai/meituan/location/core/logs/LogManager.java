// Stand-in for the location SDK's debug log board: keeps the latest entries of each type in memory.
package com.sankuai.meituan.location.core.logs;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

public class LogManager {
    public enum LogType {
        FUSION_LOG
    }

    private static final int MAX_ENTRIES = 50;
    private static final LogManager INSTANCE = new LogManager();
    private final Map<LogType, ArrayDeque<String>> logs = new EnumMap<>(LogType.class);

    public static LogManager getInstance() {
        return INSTANCE;
    }

    public synchronized void recordLog(LogType type, String content) {
        ArrayDeque<String> list = logs.get(type);
        if (list == null) {
            list = new ArrayDeque<>();
            logs.put(type, list);
        }
        list.addLast(content);
        while (list.size() > MAX_ENTRIES) {
            list.removeFirst();
        }
    }

    public synchronized List<String> getLogs(LogType type) {
        ArrayDeque<String> list = logs.get(type);
        return list == null ? new ArrayList<String>() : new ArrayList<>(list);
    }
}
