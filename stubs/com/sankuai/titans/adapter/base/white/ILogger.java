// Stand-in for Titans' white-screen checker log and report sink.
package com.sankuai.titans.adapter.base.white;

import java.util.Map;


public interface ILogger {
    void debug(String tag, String message);

    void info(String tag, String message);

    void warn(String tag, String message);

    void report(String tag, double value, Map<String, Object> tags);
}
