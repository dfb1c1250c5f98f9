/*
 * Checks for a network from a task posted to the socket queue, reporting each check through the
 * callback as the network type, whether a network was found and whether to give up. The task calls
 * stop once a network is found or the check limit is reached. stop clears the task id and count,
 * so start can schedule again.
 */
package com.sankuai.xm.login.manager.connect;

import com.sankuai.xm.base.service.ServiceManager;
import com.sankuai.xm.login.net.SocketQueue;
import com.sankuai.xm.login.net.taskqueue.base.Task;

public class NetworkDetector {

    public interface Callback {
        void onNetworkStatusChanged(int networkType, boolean connect, boolean giveUp);
    }

    private static final int MAX_CHECK_COUNT = 10;
    private static final int CHECK_INTERVAL = 500;
    public volatile long taskId;
    public volatile int checkCount;
    public Callback callback;

    public NetworkDetector(Callback callback) {
        this.callback = callback;
        taskId = -1;
        checkCount =0;
    }

    /**
     * Returns true without posting when a task is already pending; otherwise returns false only
     * when the queue hands back -1.
     */
    public final synchronized boolean start(final int type) {
        if (taskId != -1) {
            return true;
        }
        taskId = SocketQueue.getInstance().postDelayed(new Task() {
            @Override
            public final void execute() {
                checkCount++;
                boolean connected = ServiceManager.getNetworkService().hasNetwork();
                // Gives up once the count reaches MAX_CHECK_COUNT, so a run that raises the count
                // to 10 reports giveUp true.
                boolean giveUp = checkCount < MAX_CHECK_COUNT ? false : true;
                callback.onNetworkStatusChanged(type, connected, giveUp);
                if (connected || giveUp) {
                    stop();
                }
            }
        }, CHECK_INTERVAL, true);
        return taskId == -1 ? false : true;
    }

    public final synchronized void stop() {
        if (taskId != -1) {
            SocketQueue.getInstance().discard(taskId);
            taskId = -1;
            checkCount = 0;
        }
    }
}
