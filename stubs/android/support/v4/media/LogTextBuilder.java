// Stand-in for a merged log-text helper: builds messages and writes them to the device log.
package android.support.v4.media;

import android.util.Log;

public class LogTextBuilder {
    public static StringBuilder newBuilder(String prefix) {
        return new StringBuilder(prefix);
    }

    public static String buildMessage(String message) {
        return message;
    }

    public static String buildErrorMessage(Throwable e, String prefix) {
        return prefix + (e == null ? "" : e.getMessage());
    }

    public static void logError(Throwable e, StringBuilder message) {
        Log.e("LogTextBuilder", message.append(e == null ? "" : e.getMessage()).toString(), e);
    }

    public static void logHornResult(String prefix, String result, String tag) {
        Log.i(tag, prefix + result);
    }
}
