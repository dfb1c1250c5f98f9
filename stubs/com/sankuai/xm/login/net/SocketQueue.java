// Stands in for the IM SDK's queue of the connection thread: one task queue, started on first use.
package com.sankuai.xm.login.net;

import com.sankuai.xm.login.net.taskqueue.TaskQueue;

public class SocketQueue extends TaskQueue {
    private static final SocketQueue INSTANCE = new SocketQueue();

    static {
        INSTANCE.run();
    }

    public static SocketQueue getInstance() {
        return INSTANCE;
    }
}
