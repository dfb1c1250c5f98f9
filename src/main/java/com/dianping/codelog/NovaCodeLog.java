/*
 * Routes log calls to a fixed pair of sinks: the shared console appender and the FileAppender
 * singleton, both set up once in the static initializer. logError and logNormal pass a level
 * string to dispatchLog. dispatchLog shortens the category id, builds a tag from the class name
 * and that id, caps the tag length, and then hands the message to each appender in list order.
 * When clazz is a Throwable type, the file sink either uploads at once or appends with an urgent
 * flag instead of taking the usual info or error call. The static context must be set before
 * getAppContext returns anything or any debug-only output appears.
 */
package com.dianping.codelog;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.dianping.codelog.Appender.Appender;
import com.dianping.codelog.Appender.ConsoleAppender;
import com.dianping.codelog.Appender.FileAppender;
import com.dianping.codelog.Utils.AppUtils;
import com.dianping.codelog.Utils.LogLog;
import com.dianping.codelog.Utils.UploadUtils;

import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicBoolean;

public class NovaCodeLog {
    public static final List<Appender> appenders;
    /**
     * While this is null, getAppContext returns null and every debug-gated output stays off.
     */
    public static Context context = null;
    public static IExtraLogInfo extraLogInfo = null;
    public static AtomicBoolean running = new AtomicBoolean(false);

    static {
        // Reuses an existing console instance, so callers holding ConsoleAppender.instance share
        // the same object.
        if (ConsoleAppender.instance == null) {
            ConsoleAppender.instance = new ConsoleAppender();
        }
        // Arrays.asList gives a fixed-size list, so the sinks cannot be added or removed later,
        // and dispatch visits the console first and the file second.
        appenders = Arrays.asList(new Appender[]{ConsoleAppender.instance, FileAppender.getInstance()});
    }

    public static Context getAppContext() {
        if (context == null) {
            return null;
        }
        return context.getApplicationContext();
    }




    /**
     * codeLevel is matched against "normal" and "error" ignoring case, and any other level reaches
     * no sink. A null or empty message returns at once. Otherwise clazz must be non-null, because
     * isAssignableFrom throws on null.
     */
    public static void dispatchLog(String codeLevel, Class clazz, String catId, String message) {
        if (appenders != null && !appenders.isEmpty() && !TextUtils.isEmpty(message)) {
            //监测到throwable类型需要实时上传
            final boolean isUrgentErr = Throwable.class.isAssignableFrom(clazz);
            // catId 过长时截断
            if (TextUtils.isEmpty(catId)) {
                catId = "";
            } else if (catId != null && catId.length() > 50) {
                // An id of 50 characters is kept as is. A 60-character id becomes its first 45
                // characters plus "...", giving 48 characters.
                catId = catId.substring(0, 45) + "...";
                if (AppUtils.isDebuggable(getAppContext())) {
                    LogLog.logError("UploadUtils", "Tag toooooooo long, it's over:50, -------->" + catId);
                }
            }
            String tag;
            if (TextUtils.isEmpty(catId)) {
                tag = clazz.getName();
            } else {
                // For example, class com.a.B with id "net" gives the tag "com.a.B::net".
                tag = clazz.getName() + "::" + catId;
            }
            // tag 最多保留 80 个字符，超出部分从开头截掉
            if (tag.length() > 80) {
                // Keeps the last 79 characters behind a one-character ellipsis. A 100-character
                // tag drops its first 21 characters and ends up exactly 80 long.
                tag = "\u2026" + tag.substring(tag.length() - 80 + 1);
            }
            int level = 0;

            // The outer loop runs only once: the inner loop walks each appender by index, and the
            // return then ends dispatch.
            while (true) {
                while (level < appenders.size()) {
                    // Only urgent calls reaching the file sink take this branch. "normal" goes
                    // straight to UploadUtils.uploadLog, and "error" is appended to the file with
                    // the urgent flag set.
                    if (isUrgentErr && appenders.get(level) instanceof FileAppender) {
                        final FileAppender appender = (FileAppender) appenders.get(level);
                        if (appender != null) {
                            if ("normal".equalsIgnoreCase(codeLevel)) {
                                UploadUtils.uploadLog(codeLevel, tag, message, isUrgentErr, null);
                            } else if ("error".equalsIgnoreCase(codeLevel)) {
                                appender.appendLog(codeLevel, tag, message, isUrgentErr);
                            }
                        }
                    } else {
                        // Non-urgent calls, and the console sink in every case, map "normal" to
                        // info and "error" to error.
                        final Appender appender = (Appender) appenders.get(level);
                        if (appender != null) {
                            if ("normal".equalsIgnoreCase(codeLevel)) {
                                appender.info(codeLevel, tag, message);
                            } else if ("error".equalsIgnoreCase(codeLevel)) {
                                appender.error(codeLevel, tag, message);
                            }
                        }
                    }
                    level++;
                }
                return;
            }
        }
    }

    // 对外部开放方法

    public static void logError(Class clazz, String catId, @NonNull String message) {
        // A null clazz fails here with a clear message. logNormal has no such check, so with a
        // non-empty message its null clazz fails later, inside dispatchLog.
        Objects.requireNonNull(clazz, "clazz can not null...");
        dispatchLog("error", clazz, catId, message);
    }

    public static void logNormal(Class clazz, String catId, @NonNull String message) {
        dispatchLog("normal", clazz, catId, message);
    }

    /**
     * Runnable whose run method does nothing.
     */
    static final class NoOpRunnable implements Runnable {
        @Override
        public final void run() {
        }
    }
}
