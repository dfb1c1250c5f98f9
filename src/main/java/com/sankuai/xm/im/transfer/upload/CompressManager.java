/*
 * Runs compression of a media message on a background queue thread and reports its progress
 * through a callback. A handler is picked from the handlers map by the message channel, falling
 * back to channel -1, and its return code decides the final state. The lock guards only that
 * lookup.
 */
package com.sankuai.xm.im.transfer.upload;

import com.sankuai.xm.base.trace.TraceRunnable;
import com.sankuai.xm.im.IMClient;
import com.sankuai.xm.im.message.bean.MediaMessage;
import com.sankuai.xm.im.message.handler.AbstractMediaMsgHandler;
import com.sankuai.xm.im.utils.IMLog;
import com.sankuai.xm.threadpool.scheduler.ThreadPoolScheduler;

import java.util.HashMap;

public class CompressManager {
    public final Object lock = new Object();
    public HashMap<Short, IMClient.CompressHandler> handlers;

    public static CompressManager instance;

    public CompressManager() {
        handlers = new HashMap<>();
    }

    public final void compress(final MediaMessage message, final AbstractMediaMsgHandler.CompressOperationCallback callback) {
        if (message == null) {
            return;
        }
        // The method returns at once; the lookup, the compression and every callback happen on the
        // queue thread.
        ThreadPoolScheduler.getInstance().runOnQueueThread(14, new TraceRunnable(new Runnable() {
            @Override
            public final void run() {
                IMClient.CompressHandler handler = null;
                int result = -1;
                synchronized (lock) {
                    // A channel mapped to null also falls through to the fallback below.
                    if (handlers.containsKey(message.getChannel())) {
                        handler = handlers.get(message.getChannel());
                    }
                    // fall back to the handler registered for channel -1
                    if (handler == null) {
                        handler = handlers.get((short) -1);
                    }
                }
                // states: 12 compressing, 10 succeeded, 11 failed
                if (handler != null) {
                    callback.onCompressStateChanged(message, 12);
                    // This runs outside the lock, so a long compression does not block other
                    // lookups; a return of 0 gives state 10 and any other code gives 11.
                    result = handler.startCompress(message);
                    callback.onCompressStateChanged(message, result == 0 ? 10 : 11);
                } else {
                    callback.onCompressStateChanged(message, 11);
                }
                // result stays -1 when no handler was found.
                IMLog.logDebug("compress result:uuid=%s state=%s", message.getMsgUuid(), String.valueOf(result));
            }
        }));
    }
}
