package com.meituan.msi.pike.pike;

import com.meituan.msi.pike.PikeUtils;

/**
 * Removes one receiver from the manager's pikeReceivers map on whichever thread runs this task.
 */
class PikeManager$2 implements Runnable {

    public final PikeManager manager;

    public final PikeUtils.OnPikeMessageReceive receiver;

    public PikeManager$2(PikeManager paramPikeManager, PikeUtils.OnPikeMessageReceive paramOnPikeMessageReceive) {
        this.manager = paramPikeManager;
        this.receiver = paramOnPikeMessageReceive;
    }

    @Override
    public final void run() {
        PikeUtils.removeReceiver(receiver, manager.pikeReceivers);
    }
}
