// Stands in for the IM SDK's task that drops group read receipts older than a cutoff; this database keeps none, so nothing is removed.
package com.sankuai.xm.im.cache;

public class GroupOppositeDBProxy$5 implements Runnable {
    public final GroupOppositeDBProxy proxy;
    public final long cutoff;

    public GroupOppositeDBProxy$5(GroupOppositeDBProxy proxy, long cutoff) {
        this.proxy = proxy;
        this.cutoff = cutoff;
    }

    @Override
    public void run() {
    }
}
