/*
 * Adapts a PlayerTimer to a plain Runnable, passing each run call straight to the timer.
 */
package com.sankuai.meituan.player.vodlibrary;

class PlayerTimerRunnable implements Runnable {
    public ProgressEventTimer.PlayerTimer timer;

    public PlayerTimerRunnable(ProgressEventTimer.PlayerTimer playerTimer) {
        this.timer = playerTimer;
    }

    @Override
    public void run() {
        this.timer.run();
    }
}
