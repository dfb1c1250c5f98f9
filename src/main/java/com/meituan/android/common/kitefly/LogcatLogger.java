/*
 * Prints log lines to standard output as "tag: message", but only while logLevel equals 2. The
 * default level 6 and any other value silence every method. Several overloads without a tag
 * delegate to the tag-taking forms using the instance tag, and varargs forms build their text with
 * format.
 */
package com.meituan.android.common.kitefly;

public class LogcatLogger implements ILogger {

    public final String tag;

    public LogcatLogger(String tag) {
        this.tag = tag;
    }

    // 仅当级别为2时输出
    public int logLevel = 6;

    /**
     * Appends each argument after a space in order, writing "null" for null ones, with no
     * placeholder substitution; format("a", 1, null) gives "a 1 null", and no arguments returns
     * msg unchanged.
     */
    public final String format(String msg, Object... args) {
        StringBuilder sbr = new StringBuilder().append(msg);
        for (Object arg : args) {
            sbr.append(' ');
            if (arg == null) {
                sbr.append("null");
            } else {
                sbr.append(arg.toString());
            }
        }
        return sbr.toString();
    }

    @Override
    public final void d(String message) {
        if (logLevel == 2) {
            System.out.println(tag + ": " + message);
        }
    }

    @Override
    public final void d(String message, Object... objects) {
        dt(tag, message, objects);
    }

    @Override
    public final void e(String message) {
        et(tag, message);
    }

    @Override
    public final void e(String message, Throwable throwable) {
        et(tag, message, throwable);
    }

    @Override
    public final void e(String message, Object... objects) {
        if (logLevel == 2) {
            System.out.println(tag + ": " + format(message, objects));
        }
    }

    @Override
    public final void i(String message) {
        if (logLevel == 2) {
            System.out.println(tag + ": " + message);
        }
    }

    @Override
    public final void i(String message, Object... objects) {
        it(tag, message, objects);
    }

    @Override
    public final void dt(String tag, String message, Object... objects) {
        if (logLevel == 2) {
            System.out.println(tag + ": " + format(message, objects));
        }
    }

    @Override
    public final void et(String tag, String message) {
        if (logLevel == 2) {
            System.out.println(tag + ": " + message);
        }
    }

    @Override
    public final void et(String tag, String message, Throwable throwable) {
        if (logLevel == 2) {
            // The throwable's stack trace text from android.util.Log is appended after a single
            // space.
            System.out.println(tag + ": " + message + " " + android.util.Log.getStackTraceString(throwable));
        }
    }

    @Override
    public final void it(String tag, String message, Object... objects) {
        if (logLevel == 2) {
            System.out.println(tag + ": " + format(message, objects));
        }
    }

    /**
     * Only level 2 enables output; Logger switches between 2 and 7 on each getLogger call.
     */
    @Override
    public final void setLogLevel(int level) {
        logLevel = level;
    }
}
