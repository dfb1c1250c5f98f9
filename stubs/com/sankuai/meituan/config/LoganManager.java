// Stand-in for com.sankuai.meituan.config.LoganManager, the config SDK's Logan event logger.
package com.sankuai.meituan.config;

import com.dianping.networklog.Logan;

public class LoganManager {
    private static final LoganManager INSTANCE = new LoganManager();

    public static LoganManager getInstance() {
        return INSTANCE;
    }

    public void logEvent(String event, String info, String content) {
        Logan.w(event + info + content, 3);
    }
}
