// Stand-in for codelog's file appender: each log goes into Logan's log file (type 3) as a JSON entry.
package com.dianping.codelog.Appender;

import com.dianping.codelog.Utils.LoganUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class FileAppender implements Appender {
    static final FileAppender INSTANCE = new FileAppender();

    public static FileAppender getInstance() {
        return INSTANCE;
    }

    @Override
    public void open() {
    }

    @Override
    public void info(String level, String tag, String message) {
        appendLog(level, tag, message, false);
    }

    @Override
    public void error(String level, String tag, String message) {
        appendLog(level, tag, message, false);
    }

    public void appendLog(String level, String tag, String message, boolean urgent) {
        JSONObject json = new JSONObject();
        try {
            json.put("log", message);
            json.put("level", level);
            json.put("time", String.valueOf(System.currentTimeMillis()));
            json.put("category", tag);
        } catch (JSONException e) {
            return;
        }
        LoganUtils.writeToLogan(json);
    }
}
