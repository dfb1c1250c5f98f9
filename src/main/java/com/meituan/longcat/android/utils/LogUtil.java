/*
 * Routes app logging into Logan, applying MessageFormat only when arguments are given. It also
 * appends to an update log file, splits long text for logcat, and passes the last two days' dates
 * to Logan along with the union id. All the short-form methods end in logWithTag or logMessage,
 * and both of those call Logan.w with the same extra arguments, differing only in the text.
 */
package com.meituan.longcat.android.utils;

import android.content.Context;
import android.util.Log;

import com.dianping.networklog.Logan;
import com.meituan.android.time.SntpClock;
import com.meituan.longcat.android.MainApplication;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.DateFormat;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Locale;

/**
 * @功能：日志工具类
 */
public final class LogUtil {

    /**
     * With no arguments the message is returned untouched, so braces and quotes stay as written.
     * If MessageFormat throws, as it does on an unmatched "{0", the result is the exception
     * message followed by the original message and arguments inside 【】.
     */
    public static String format(String message, Object... args) {
        if (args.length != 0) {
            try {
                message = MessageFormat.format(message, args);
            } catch (Exception e) {
                message = e.getMessage() + " -> 【" + message + Arrays.toString(args) + "】";
            }
        }
        return message;
    }

    /**
     * Appends "[version] description" and a blank line to updateMsgContent.txt in the app's files
     * directory. Opening the FileWriter in append mode keeps earlier entries.
     */
    public static void writeUpdateLog(Context context, String versionName, String description) {
        File file = new File(context.getFilesDir().getAbsolutePath() + "/updateMsgContent.txt");
        String content = "[" + versionName + "] " + description + "\n\n";
        FileWriter fileWriter = null;
        try {
            fileWriter = new FileWriter(file, true);
            fileWriter.write(content);
        } catch (IOException e) {
            // 写入失败时忽略
        } finally {
            if (fileWriter != null) {
                try {
                    fileWriter.close();
                } catch (IOException e) {
                    // 关闭失败时忽略
                }
            }
        }
    }

    /**
     * Splits text into 200-character chunks for Log.d. A 450-character message logs 0–199, 200–399
     * and 400–449. An empty message logs nothing, and a null message throws.
     */
    public static void logLongMessage(String TAG, String message) {
        int maxLogSize = 200;
        for (int i = 0; i < message.length(); i += maxLogSize) {
            int end = Math.min(i + maxLogSize, message.length());
            Log.d(TAG, message.substring(i, end));
        }
    }

    /**
     * The tag is written into the text itself as "TAG: ", because only a single string is passed
     * to Logan.
     */
    public static void logWithTag(String TAG, String message, Object... args) {
        Logan.w(TAG + ": " + format(message, args), 3, new String[]{"longcat_android"});
    }

    public static void logMessage(String message, Object... args) {
        Logan.w(format(message, args), 3, new String[]{"longcat_android"});
    }

    /**
     * Passes no arguments, so the message skips MessageFormat.
     */
    public static void d(String message) {
        logMessage(message);
    }

    public static void uploadLogs() {
        try {
            // The dates come from SntpClock time rather than the device clock. Any exception,
            // including one from reading the union id, is swallowed.
            DateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(SntpClock.currentTimeMillis());
            String date1 = df.format(calendar.getTime());
            // Calendar rolls month and year when subtracting, so on the 1st of a month the second
            // date is the last day of the previous month.
            calendar.add(Calendar.DAY_OF_MONTH, -1);
            String date2 = df.format(calendar.getTime());
            String[] datesToSend = new String[] { date1, date2 };
            Logan.s(datesToSend, CommonUtil.getUnionId(MainApplication.getAppContext()), "LongCat_Logan");
        } catch (Exception ignored) { }
    }

    // The short forms the app's callers use: tag and message, or a message alone, all to the log
    // of logWithTag/logMessage (no MessageFormat, so braces in the text stay).

    public static void log(String message) {
        logMessage(message);
    }

    public static void log(String tag, String message) {
        logWithTag(tag, message);
    }

    public static void i(String tag, String message) {
        logWithTag(tag, message);
    }

    public static void info(String tag, String message) {
        logWithTag(tag, message);
    }

    public static void iWithFile(String tag, String message) {
        logWithTag(tag, message);
    }

    public static void f(String tag, String message) {
        logWithTag(tag, message);
    }

    public static void e(String message) {
        logMessage(message);
    }

    public static void e(String tag, String message) {
        logWithTag(tag, message);
    }

    public static void logDebug(String message) {
        logMessage(message);
    }

    public static void logError(String message) {
        logMessage(message);
    }

    public static void logError(String tag, String message, Throwable t) {
        // The throwable is joined by string concatenation, so only its toString reaches the log,
        // not the stack trace.
        logWithTag(tag, message + t);
    }

    public static void logException(Throwable t, String message) {
        logMessage(message + t);
    }
}
