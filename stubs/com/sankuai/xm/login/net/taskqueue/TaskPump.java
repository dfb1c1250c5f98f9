// Stands in for the IM SDK's task queue pump: runs posted tasks, then due delayed ones, and sleeps until the next is due.
package com.sankuai.xm.login.net.taskqueue;

public class TaskPump extends AbstractPump {
    private final Object signal = new Object();
    private boolean scheduled;
    private boolean quit;

    @Override
    public void schedule() {
        synchronized (signal) {
            scheduled = true;
            signal.notifyAll();
        }
    }

    @Override
    public void quit(int method) {
        synchronized (signal) {
            quit = true;
            signal.notifyAll();
        }
    }

    @Override
    public void run(AbstractQueue queue) {
        while (true) {
            queue.drainTasks();
            long delay = queue.pollDelay();
            synchronized (signal) {
                if (quit) {
                    return;
                }
                if (!scheduled && delay > 0) {
                    try {
                        signal.wait(delay);
                    } catch (InterruptedException e) {
                        return;
                    }
                }
                scheduled = false;
                if (quit) {
                    return;
                }
            }
        }
    }
}
