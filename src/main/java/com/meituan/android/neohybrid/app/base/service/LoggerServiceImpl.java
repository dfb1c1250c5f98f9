/*
 * Writes log messages with a "NEO" label placed before the caller's labels. In debug mode it also
 * prints a reformatted copy to Logcat, and in every mode it passes the message and labels to
 * Logan.
 */
package com.meituan.android.neohybrid.app.base.service;

import android.text.TextUtils;
import android.util.Log;

import com.dianping.networklog.Logan;
import com.meituan.android.neohybrid.framework.Neo;
import com.meituan.android.neohybrid.protocol.services.LoggerService;

public class LoggerServiceImpl implements LoggerService {

    @Override
    public final void log(String message, String... label) {
        String[] _label;
        // Example: log(msg, "COMMON") gives the labels ["NEO", "COMMON"], and a null varargs array
        // gives just ["NEO"].
        if (label != null) {
            _label = new String[1 + label.length];
            _label[0] = "NEO";
            System.arraycopy(label, 0, _label, 1, label.length);
        } else {
            _label = new String[]{"NEO"};
        }

        if (Neo.appContext.appEnvProvider.isDebugMode()) {
            if (!TextUtils.isEmpty(message)) {
                // Line breaks after ", " and between "\",\"" pairs spread JSON-like text over
                // several Logcat lines. Because message is reassigned, Logan also receives the
                // reformatted text in debug mode.
                if (message.contains(", ")) {
                    message = message.replaceAll(", ", ",\n    ");
                }

                if (message.contains("\",\"")) {
                    message = message.replaceAll("\",\"", "\",\n    \"");
                }
            }

            StringBuffer tag = new StringBuffer();
            tag.append("[ ");
            for (String str : _label) {
                tag.append(str + " ");
            }
            // The tag reads, for example, "[ NEO COMMON ] main" when logging from the main thread.
            tag.append("] ").append(Thread.currentThread().getName());

            Log.i(tag.toString(), message);
        }

        Logan.w(message, 50, _label);
    }
}
