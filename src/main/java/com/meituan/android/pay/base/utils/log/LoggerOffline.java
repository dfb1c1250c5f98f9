/*
 * Debug logger that writes to logcat under the tag PAY_SDK_LOG. debug first evaluates a Calledable
 * to get the message, then picks a format by type: JSON trees, maps and org.json values are
 * pretty-printed through Gson inside a frame drawn by printBoxed, strings print inline, and other
 * objects are serialized with the shared GsonProvider instance unless they are null or an Intent.
 * error does nothing.
 */
package com.meituan.android.pay.base.utils.log;

import android.content.Intent;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.meituan.android.pay.base.define.Calledable;
import com.meituan.android.pay.base.utils.function.Stream;
import com.meituan.android.pay.base.utils.serialize.GsonProvider;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 调试日志实现，输出到logcat
 */
class LoggerOffline implements Logger {

    public static final String LINE_SEPARATOR = System.getProperty("line.separator");

    /**
     * Types printed with toString instead of Gson; matching uses isInstance, so subclasses count
     * too.
     */
    public final List<Class<?>> unserializableTypes = Arrays.asList(Intent.class);

    public final Gson gson;

    public LoggerOffline() {
        // Pretty printing gives one JSON member per line, which printBoxed then frames line by
        // line.
        this.gson = new GsonBuilder()
                .disableHtmlEscaping()
                .setPrettyPrinting()
                .create();
    }

    /**
     * 以边框形式逐行打印多行文本
     */
    public void printBoxed(final String tag, final String msg) {
        android.util.Log.d("PAY_SDK_LOG", tag);
        StringBuilder top = new StringBuilder("╔");
        for (String border : Collections.nCopies(88, "═")) {
            top.append(border);
        }
        android.util.Log.d("PAY_SDK_LOG", top.toString());
        // Each line gets its own log call; for example, three-line JSON logs the tag, a top border
        // of 89 characters, three rows and a bottom border.
        for (String line : msg.split(LINE_SEPARATOR)) {
            android.util.Log.d("PAY_SDK_LOG", "║ " + line);
        }
        StringBuilder bottom = new StringBuilder("╚");
        for (String border : Collections.nCopies(88, "═")) {
            bottom.append(border);
        }
        android.util.Log.d("PAY_SDK_LOG", bottom.toString());
    }

    @Override
    public void debug(final String tag, final Object originMsg) {
        try {
            final Object msg;
            if (originMsg instanceof Calledable) {
                // Evaluated only here, so a message built inside a Calledable is never computed
                // when the silent logger is in use.
                msg = ((Calledable) originMsg).call();

            } else {
                msg = originMsg;
            }

            if (msg instanceof JsonElement) {
                printBoxed(tag, gson.toJson(msg));

            } else if (msg instanceof Map) {
                // A Map is first turned into a JsonElement tree, so its output matches the
                // JsonElement branch.
                printBoxed(tag, gson.toJson(gson.toJsonTree(msg)));

            } else if ((msg instanceof JSONObject) || (msg instanceof JSONArray)) {
                // org.json values are parsed into a Gson tree, so the box shows the pretty-printed
                // structure.
                printBoxed(tag, gson.toJson(gson.fromJson(String.valueOf(msg), JsonElement.class)));

            } else if (msg instanceof String) {
                android.util.Log.d("PAY_SDK_LOG", tag + ": " + msg);

            } else {
                // True only for a non-null value that matches none of unserializableTypes; an
                // Intent filters to one match, so the list is non-empty and it prints through
                // toString.
                final boolean isSerializableType = msg != null && new Stream.ListStream<>(unserializableTypes)
                        .filter(type -> ((Class<?>) type).isInstance(msg))
                        .collect()
                        .isEmpty();
                if (isSerializableType) {
                    android.util.Log.d("PAY_SDK_LOG", tag + ": " + GsonProvider.getGson().toJson(msg));
                } else {
                    android.util.Log.d("PAY_SDK_LOG", tag + ": " + msg);
                }
            }

        } catch (Throwable t) {
            // Any failure, including one from call() or from serialization, is logged as the tag
            // and the exception message instead of being thrown.
            android.util.Log.d("PAY_SDK_LOG", tag + ": " + t.getMessage());
        }
    }

    @Override
    public void error(final String errorMsg, final Object payInfo, Throwable tr) {
    }

    public static class InnerSingleHolder {
        /**
         * The holder class defers creation until INSTANCE is first read.
         */
        public static final LoggerOffline INSTANCE = new LoggerOffline();
    }
}
