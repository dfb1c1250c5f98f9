/*
 * Wraps a ConnectionListener and runs each of its callbacks on a queue thread instead of the
 * caller's thread. Every callback method captures its arguments in a Runnable, wraps it in a
 * TraceRunnable and submits it through runOnQueue, so the caller returns before the wrapped
 * listener runs. The listener field is public and not final. Each task reads it when it executes,
 * so reassigning the field redirects tasks that are still queued.
 */
package com.sankuai.xm.login.manager.channel;

import com.sankuai.xm.base.service.ServiceManager;
import com.sankuai.xm.base.trace.TraceRunnable;
import com.sankuai.xm.login.beans.AuthResult;
import com.sankuai.xm.login.manager.ConnectionListener;

/**
 * 仅仅做一次异步分发到所属线程池以及中转出去使用
 */
public class ConnectionListenerAsyncDecorator implements ConnectionListener {
    public ConnectionListener listener;

    public ConnectionListenerAsyncDecorator(ConnectionListener listener) {
        this.listener = listener;
    }

    public final void runOnQueue(Runnable runnable) {
        // All six callbacks submit through this one call, so changing the queue id here moves
        // every callback together.
        ServiceManager.o().runOnQueueThread(12, runnable);
    }

    @Override
    public final void onAuth(final AuthResult result) {
        runOnQueue(new TraceRunnable(new Runnable() {
            @Override
            public void run() {
                listener.onAuth(result);
            }
        }));
    }

    @Override
    public final void onData(final int type, final byte[] data) {
        runOnQueue(new TraceRunnable(new Runnable() {
            @Override
            public void run() {
                // The array is handed over by reference, not copied, so a caller that reuses it
                // before this task runs changes what the listener receives.
                listener.onData(type, data);
            }
        }));
    }

    @Override
    public final void onKickedOut(final long uid, final int reason) {
        runOnQueue(new TraceRunnable(new Runnable() {
            @Override
            public void run() {
                listener.onKickedOut(uid, reason);
            }
        }));
    }

    @Override
    public final void onLogoff(final boolean kick) {
        runOnQueue(new TraceRunnable(new Runnable() {
            @Override
            public void run() {
                listener.onLogoff(kick);
            }
        }));
    }

    @Override
    public final void onStatusChanged(final int status) {
        runOnQueue(new TraceRunnable(new Runnable() {
            @Override
            public void run() {
                listener.onStatusChanged(status);
            }
        }));
    }

    @Override
    public final void onTimeout(final int state) {
        runOnQueue(new TraceRunnable(new Runnable() {
            @Override
            public void run() {
                listener.onTimeout(state);
            }
        }));
    }

}
