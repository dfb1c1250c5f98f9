// Stands in for Shark's request queue orders: higher priority first, then the request that began waiting first.
package com.dianping.nvnetwork.fork;

import com.dianping.nvnetwork.Request;

import java.util.Comparator;

public final class RequestPriorityComparators {
    public static final Comparator<Request> PRIORITY = new Comparator<Request>() {
        @Override
        public int compare(Request a, Request b) {
            int byPriority = Integer.compare(b.getPriority(), a.getPriority());
            return byPriority != 0 ? byPriority : Long.compare(a.getWaitStartTime(), b.getWaitStartTime());
        }
    };

    private RequestPriorityComparators() {
    }
}
