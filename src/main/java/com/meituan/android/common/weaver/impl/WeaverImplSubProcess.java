/*
 * Sends weaver events from a non-main process to a local filesystem socket, one JSON line per
 * event. sendEvent connects lazily on its first call and reuses the writer after that. Any
 * failure, whether in connecting or in writing, goes through close(), which nulls the writer and
 * socket so that the next sendEvent tries a new connection. sendEvent is synchronized, but close()
 * and connect() are not.
 */
package com.meituan.android.common.weaver.impl;

import android.content.Context;
import android.net.LocalSocket;
import android.net.LocalSocketAddress;

import androidx.annotation.GuardedBy;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import com.meituan.android.common.weaver.interfaces.WeaverEvent;
import com.sankuai.common.utils.IOUtils;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.OutputStreamWriter;

import org.json.JSONObject;

/**
 * 提供从子进程发送事件的实现类, 对于所有不在主进程的进程都可以使用这一版本
 */
class WeaverImplSubProcess extends AbsWeaver {
    @VisibleForTesting
    public ErrorReporter errorReporter = new ErrorReporter("weaver", 2);
    public LocalSocket socket;
    @GuardedBy("this")
    @VisibleForTesting
    public BufferedWriter writer;

    public WeaverImplSubProcess(@NonNull Context context) {
        super(context);
    }

    @Override
    public final synchronized void sendEvent(@NonNull WeaverEvent event) {
        // A null writer means there has been no connection yet or the last one failed. If
        // connecting fails again, this event is dropped without retry.
        if (writer == null) {
            writer = connect();
            if (writer == null) {
                return;
            }
        }

        try {
            // Each event is wrapped as t = type, m = event JSON and s = creation time, and ends
            // with a newline so the reader can split events by line.
            JSONObject envelope = new JSONObject();
            envelope.put("t", event.getType());
            envelope.put("m", event.toJson());
            envelope.put("s", event.createMs());
            writer.write(envelope.toString());
            writer.write("\n");
            // The flush pushes each event out at once instead of leaving it in the BufferedWriter.
            writer.flush();
        } catch (Throwable t) {
            if (t instanceof IOException) {
                t.printStackTrace();
            } else {
                errorReporter.report(t, null);
            }
            // Closing clears writer and socket, so the next event reconnects.
            IOUtils.closeQuietly(this);
        }
    }

    @Override
    public final void close() throws IOException {
        IOUtils.closeQuietly(writer);
        IOUtils.closeQuietly(socket);
        writer = null;
        socket = null;
    }

    @Nullable
    public final BufferedWriter connect() {
        // The socket is stored in the field before connecting so that close() in the catch can
        // release a half-open socket.
        socket = new LocalSocket(LocalSocket.SOCKET_STREAM);
        try {
            socket.connect(new LocalSocketAddress(getSocketPath(), LocalSocketAddress.Namespace.FILESYSTEM));
            return new BufferedWriter(new OutputStreamWriter(socket.getOutputStream()));
        } catch (IOException ioe) {
            ioe.printStackTrace();
            IOUtils.closeQuietly(this);
            return null;
        }
    }
}
