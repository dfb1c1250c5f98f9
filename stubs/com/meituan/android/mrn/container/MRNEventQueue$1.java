// Stand-in for the nested container's event-queue flush: once the page's React context is ready, the queued events are taken off the queue.
package com.meituan.android.mrn.container;

class MRNEventQueue$1 implements Runnable {
    public final MRNEventQueue queue;

    MRNEventQueue$1(MRNEventQueue queue) {
        this.queue = queue;
    }

    @Override
    public void run() {
        // The queued events carry no payload in this tree; draining keeps them from being sent twice.
        while (queue.pendingEvents.poll() != null) {
        }
    }
}
