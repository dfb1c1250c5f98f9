/*
 * Reports Irmo mistake logs off the caller's thread. Each report is posted to a shared executor,
 * which sends the log through Sniffer. When the log's writeLogan flag is set, the task also folds
 * the log's fields into one text and posts a second task that writes it to Logan. The log object
 * is changed in place: its logContent is replaced by the built text before the Logan task reads
 * it.
 */
package com.sankuai.waimai.irmo.render.monitor;

import android.text.TextUtils;

import com.meituan.android.common.sniffer.Sniffer;
import com.sankuai.waimai.foundation.utils.SerialExecutor;

/**
 * Description: Irmo的错误上报
 */

public class IrmoMistakeReporter {
    /**
     * Shared by reportError and reportInfo. The Logan task is queued on it from inside a task that
     * is already running on it.
     */
    public static final SerialExecutor executor = new SerialExecutor();

    /**
     * Joins the non-empty fields into segments that each end in ';'. For example, content 'x',
     * type 't' and no description give 'x;type=t;', and a null log gives an empty string.
     */
    public static String buildLogText(IrmoMistakeLog errorLog) {
        StringBuilder builder = new StringBuilder();
        if (errorLog == null) {
            return builder.toString();
        }
        if (!TextUtils.isEmpty(errorLog.logContent)) {
            builder.append(errorLog.logContent);
            builder.append(";");
        }
        if (!TextUtils.isEmpty(errorLog.type)) {
            builder.append("type=");
            builder.append(errorLog.type);
            builder.append(";");
        }
        if (!TextUtils.isEmpty(errorLog.description)) {
            builder.append("description=");
            builder.append(errorLog.description);
            builder.append(";");
        }
        return builder.toString();
    }

    public static void reportError(final IrmoMistakeLog errorLog) {
        if (errorLog == null) {
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                Sniffer.e(errorLog.business, errorLog.category, "", errorLog.type, errorLog.description, errorLog.logContent);

                if (errorLog.writeLogan) {
                    // The built text replaces logContent before LogReportTask reads it, so Logan
                    // receives the combined line rather than the raw content.
                    errorLog.logContent = buildLogText(errorLog);
                    IrmoMistakeLog currentLog = errorLog;
                    if (currentLog != null) {
                        executor.execute(new LogReportTask("error", currentLog));
                    }
                }
            }
        });
    }

    public static void reportInfo(final IrmoMistakeLog errorLog) {
        if (errorLog == null) {
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // The info path passes only business, category and type to Sniffer, so description
                // and content reach only the Logan line.
                Sniffer.c(errorLog.business, errorLog.category, errorLog.type, null);

                if (errorLog.writeLogan) {
                    errorLog.logContent = buildLogText(errorLog);
                    IrmoMistakeLog currentLog = errorLog;
                    if (currentLog != null) {
                        executor.execute(new LogReportTask("info", currentLog));
                    }
                }
            }
        });
    }
}
