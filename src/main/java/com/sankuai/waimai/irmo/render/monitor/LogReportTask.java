/*
 * Writes one mistake log to Logan as a JSON line holding level, business, category and log text,
 * using the category as the text when the content is empty.
 */
package com.sankuai.waimai.irmo.render.monitor;

import android.text.TextUtils;

import com.dianping.networklog.Logan;

import org.json.JSONObject;

final class LogReportTask implements Runnable {

    public final String level;
    public final IrmoMistakeLog log;

    public LogReportTask(String level, IrmoMistakeLog log) {
        this.level = level;
        this.log = log;
    }

    @Override
    public final void run() {
        JSONObject logInfo = new JSONObject();
        // Any Exception, whether from building the JSON or from Logan.w, is caught here, so the
        // executor task ends normally.
        try {
            logInfo.put("level", level);
            logInfo.put("business", log.business);
            logInfo.put("category", log.category);
            if (!TextUtils.isEmpty(log.logContent)) {
                logInfo.put("log", log.logContent);
            } else {
                logInfo.put("log", log.category);
            }
            Logan.w(logInfo.toString(), 3);
        } catch (Exception e) {
        }
    }
}
