// Stands in for the IM SDK's task queue contract (one thread runs posted and delayed tasks).
package com.sankuai.xm.login.net.taskqueue.base;

public interface Queue {
    int run();

    long post(Task task);

    long postDelayed(Task task, long delay, boolean repeat);

    void discard(long id);

    void discardAll();

    void quit(int method, long waitMs);

    void join(long timeoutMs);
}
