/*
 * Runs the weaver's local-socket server. startServer binds a filesystem-namespace socket at
 * getSocketPath() and then blocks in acceptLoop, which starts a WeaveReader thread for each
 * accepted connection. Events read from any connection and events sent in-process both go to
 * delayChain.b. close is synchronized with socket setup and closes and clears both sockets.
 */
package com.meituan.android.common.weaver.impl;

import android.content.Context;
import android.net.LocalServerSocket;
import android.net.LocalSocket;
import android.net.LocalSocketAddress;

import androidx.annotation.GuardedBy;
import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import com.meituan.android.common.weaver.impl.rules.RootRule;
import com.meituan.android.common.weaver.interfaces.WeaverEvent;
import com.sankuai.android.jarvis.Jarvis;
import com.sankuai.common.utils.IOUtils;

import java.io.IOException;

class WeaverImplMain extends AbsWeaver implements WeaveReader.WeaveReaderListener {

    @GuardedBy("this")
    @VisibleForTesting
    public LocalServerSocket serverSocket;
    @GuardedBy("this")
    public LocalSocket localSocket;
    @VisibleForTesting
    public DelayChain delayChain = new DelayChain(new RootRule(), RemoteConfig.INSTANCE.delay);

    public WeaverImplMain(@NonNull Context context) {
        super(context);
    }

    @Override
    public final synchronized void close() throws IOException {
        try {
            System.out.println("here");
            IOUtils.closeQuietly(localSocket);
            if (serverSocket != null) {
                serverSocket.close();
            }
        } finally {
            localSocket = null;
            serverSocket = null;
        }
    }

    public final void startServer() throws IOException {
        synchronized (this) {
            localSocket = new LocalSocket();
            localSocket.bind(new LocalSocketAddress(getSocketPath(), LocalSocketAddress.Namespace.FILESYSTEM));
            // The listener is built on the bound socket's file descriptor, which is why close
            // closes both.
            serverSocket = new LocalServerSocket(localSocket.getFileDescriptor());
        }
        acceptLoop();
    }

    @VisibleForTesting
    public final void acceptLoop() throws IOException {
        final LocalServerSocket server;
        // The field is read under the lock, but accept runs outside it, so close can take the lock
        // while this thread blocks.
        synchronized (this) {
            server = serverSocket;
        }
        if (server == null) {
            throw new IOException("Socket closed");
        }
        // This loop has no exit and ends only when accept throws. Each connection gets its own
        // numbered reader thread, with this object as its listener.
        while (true) {
            final LocalSocket socket = server.accept();
            final WeaveReader reader = new WeaveReader(this, socket, this);
            Jarvis.newThread("weave-reader#" + WeaveReader.readerCount.addAndGet(1), reader).start();
        }
    }

    @Override
    public final void sendEvent(@NonNull WeaverEvent event) {
        delayChain.b(event);
    }

    @Override
    public final void onWeaveEventReceive(@NonNull WeaverEvent event) {
        delayChain.b(event);
    }

}
