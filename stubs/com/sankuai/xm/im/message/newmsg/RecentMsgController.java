// Stands in for the IM SDK's newest-message bookkeeping: the newest server stamp seen per service.
package com.sankuai.xm.im.message.newmsg;

import java.util.HashMap;

public class RecentMsgController {
    private final HashMap<Integer, Long> maxSts = new HashMap<>();

    public synchronized void updateMaxSts(int service, long sts) {
        Long current = maxSts.get(service);
        if (current == null || current < sts) {
            maxSts.put(service, sts);
        }
    }

    public synchronized long getMaxSts(int service) {
        Long current = maxSts.get(service);
        return current == null ? 0L : current;
    }
}
