/*
 * Reads newline-delimited JSON events from one accepted local socket connection and hands each
 * decoded WeaverEvent to the listener. run executes on its own thread and calls readEvents until
 * the peer ends the stream, then closes the socket through close. Each line's "t", "s" and "m"
 * fields go to the registered WeaverParser instances in order, and the first non-null result is
 * delivered. Lines that fail to parse or match no parser are dropped.
 */
package com.meituan.android.common.weaver.impl;

import android.net.LocalSocket;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import com.meituan.android.common.weaver.impl.ffp.CustomTagsEvent;
import com.meituan.android.common.weaver.impl.ffp.CustomTagsEventWithActivity;
import com.meituan.android.common.weaver.impl.natives.NativeFFPEvent;
import com.meituan.android.common.weaver.impl.natives.NativeRouteEvent;
import com.meituan.android.common.weaver.interfaces.WeaverEvent;
import com.meituan.android.common.weaver.interfaces.WeaverParser;
import com.meituan.android.common.weaver.interfaces.ffp.ContainerEvent;
import com.sankuai.common.utils.IOUtils;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.Iterator;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

class WeaveReader implements Closeable, Runnable {
    /**
     * WeaverImplMain increments this to number the reader thread names.
     */
    public static AtomicInteger readerCount = new AtomicInteger(0);
    public static ErrorReporter errorReporter = new ErrorReporter("weaver-reader", 3);

    public final @NonNull WeaverImplMain owner;
    public final @NonNull LocalSocket socket;
    public final @NonNull WeaveReaderListener listener;
    @VisibleForTesting
    public BufferedReader reader;

    public WeaveReader(@NonNull WeaverImplMain owner, @NonNull LocalSocket socket, @NonNull WeaveReaderListener listener) {
        this.owner = owner;
        this.socket = socket;
        this.listener = listener;
    }

    public final void readEvents() throws IOException {
        reader = new BufferedReader(new InputStreamReader(socket.getInputStream()));
        Arrays.asList(NativeRouteEvent.class, NativeFFPEvent.class,
                ContainerEvent.class, CustomTagsEvent.class, CustomTagsEventWithActivity.class);
        while (true) {
            final String raw = reader.readLine();
            // readLine returns null at end of stream, which ends the loop and, through run, the
            // connection.
            if (raw == null) {
                break;
            }
            WeaverEvent event = null;
            try {
                JSONObject json = new JSONObject(raw);
                // A missing field becomes "" for the type, 0 for the timestamp and null for the
                // meta object before it reaches the parsers.
                String type = json.optString("t", "");
                long timestamp = json.optLong("s");
                JSONObject meta = json.optJSONObject("m");
                // 依次交给已注册的解析器，取第一个非空结果
                Iterator iterator = WeaverParser.parsers.iterator();
                while (iterator.hasNext()) {
                    WeaverEvent parsed = ((WeaverParser) iterator.next()).parse(type, meta, timestamp);
                    if (parsed != null) {
                        event = parsed;
                        break;
                    }
                }
            } catch (JSONException e) {
                // A malformed line is only printed, and reading continues with the next line.
                e.printStackTrace();
            }
            if (event != null) {
                listener.onWeaveEventReceive(event);
            }
        }
    }

    @Override
    public final void run() {
        try {
            // 确保 ContainerEvent 类已初始化
            int containerEventMarker = ContainerEvent.k;
            readEvents();
        } catch (Throwable t) {
            // I/O failures, such as a dropped connection, are printed; anything else goes to the
            // shared errorReporter. The finally block closes the socket in both cases.
            if (t instanceof IOException) {
                t.printStackTrace();
            } else {
                errorReporter.report(t, null);
            }
        } finally {
            IOUtils.closeQuietly(this);
        }
    }

    @Override
    public final void close() throws IOException {
        socket.close();
    }

    public interface WeaveReaderListener {
        void onWeaveEventReceive(@NonNull WeaverEvent event);
    }
}
