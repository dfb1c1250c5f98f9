// Stand-in for the Babel log reporter: keeps each log it is given in a bounded local journal; nothing is sent.
package com.meituan.android.common.babel;

import android.content.Context;

import com.meituan.android.common.kitefly.Log;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

public class Babel {
    /** The instance set up by the launch task, with the app's config. */
    public static volatile Babel a;
    /** Whether the launch task has set it up. */
    public static volatile boolean b;
    /** The config of the instance set up last. */
    public static volatile BabelConfig babelConfig;

    static final int JOURNAL_LIMIT = 2000;
    /** Logs recorded so far, oldest first, at most JOURNAL_LIMIT. */
    public static final List<Log> journal = new ArrayList<>();

    public final Context context;
    public final BabelConfig config;

    public Babel(Context context, BabelConfig config) {
        this.context = context;
        this.config = config;
        babelConfig = config;
    }

    static void record(Log log) {
        if (log == null) {
            return;
        }
        Babel babel = a;
        if (babel != null && babel.config != null) {
            if (log.token == null) {
                log.token = babel.config.f();
            }
            log.envMaps.put("appVersion", babel.config.c());
            log.envMaps.put("packageName", babel.config.b());
            log.envMaps.put("channel", babel.config.e());
        }
        synchronized (journal) {
            if (journal.size() >= JOURNAL_LIMIT) {
                journal.remove(0);
            }
            journal.add(log);
        }
    }

    static void recordAll(Collection<Log> logs) {
        if (logs == null) {
            return;
        }
        for (Log log : new ArrayList<>(logs)) {
            record(log);
        }
    }

    public static void a(Log log) {
        record(log);
    }

    public static void c(Log log) {
        record(log);
    }

    public static void log(Log log) {
        record(log);
    }

    public static void logNow(Log log) {
        record(log);
    }

    public static void logToChannel(Log log) {
        record(log);
    }

    public static void report(Log log) {
        record(log);
    }

    public static void b(String type, String message, Map<String, Object> tags) {
        record(new Log.Builder(message).tag(type).optional(tags).build());
    }

    public static void e(String type, String message, Map<String, Object> tags) {
        b(type, message, tags);
    }

    public static void log(String type, String message, Map<String, Object> tags) {
        b(type, message, tags);
    }

    public static void f(List<Log> logs) {
        recordAll(logs);
    }

    public static void logBatch(List<Log> logs) {
        recordAll(logs);
    }
}
