// Stands in for the IM SDK's task run on its connection task queue.
package com.sankuai.xm.login.net.taskqueue.base;

public interface Task {
    void execute();
}
