// Stands in for the IM SDK's task queue pump: the loop on the queue's thread.
package com.sankuai.xm.login.net.taskqueue;

public abstract class AbstractPump {
    /** Wakes the loop: new tasks are waiting. */
    public abstract void schedule();

    public abstract void quit(int method);

    /** Runs the queue's tasks on the calling thread until quit. */
    public abstract void run(AbstractQueue queue);
}
