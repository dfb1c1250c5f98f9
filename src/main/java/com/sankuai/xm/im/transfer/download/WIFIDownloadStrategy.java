/*
 * Decides whether a download request should run on Wi-Fi and orders queued requests for it.
 * needDownload accepts a request with no message and otherwise checks only priority and message
 * age, with no path, URL or session test. SortByPriority ranks by priority, then by whether the
 * message belongs to the active session, then by createTime, and it queries the session processor
 * on every comparison. The shared instance reports a concurrency limit of three.
 */
package com.sankuai.xm.im.transfer.download;

import com.sankuai.xm.im.IMClient;
import com.sankuai.xm.im.session.SessionId;
import com.sankuai.xm.im.session.SessionProcessor;

import java.util.Comparator;

public class WIFIDownloadStrategy implements IDownloadStrategy {

    public static WIFIDownloadStrategy instance = new WIFIDownloadStrategy();

    public SortByPriority priorityComparator;

    public WIFIDownloadStrategy() {
        priorityComparator = new SortByPriority();
    }

    @Override
    public final boolean needDownload(DownloadRequest downloadRequest) {
        if (downloadRequest == null) {
            return false;
        } else if (downloadRequest.message == null) {
            return true;

        } else {
            // Example: priority 0 with an sts ten days ago fails both tests and returns false,
            // while a future sts always passes.
            long cu = System.currentTimeMillis();
            // priority 1 is always downloaded; otherwise the message must be less than a week old
            if (downloadRequest.priority == 1 ||
                    (cu <= downloadRequest.message.getSts() || cu - downloadRequest.message.getSts() < 7 * 86400000)) {
                return true;
            }
            return false;
        }
    }

    @Override
    public final Comparator getComparator() {
        return priorityComparator;
    }

    @Override
    public final int getMaxConcurrentCount() {
        // 获取最大的并发数
        return 3;
    }

    public class SortByPriority implements Comparator {
        @Override
        public final int compare(Object o1, Object o2) {
            DownloadRequest request1 = (DownloadRequest) o1;
            DownloadRequest request2 = (DownloadRequest) o2;
            boolean isSession1 = false;
            boolean isSession2 = false;
            // Session status is read only when both messages exist; if either is null, both flags
            // stay false and the session tier is skipped.
            if (request1.message != null && request2.message != null) {
                SessionProcessor sp = IMClient.getInstance().getSessionProcessor();
                SessionId sessionId1 = SessionId.fromMessage(request1.message);
                isSession1 = sp.isActiveSession(sessionId1);
                SessionId sessionId2 = SessionId.fromMessage(request2.message);
                isSession2 = sp.isActiveSession(sessionId2);
            }
            long ts = request1.createTime - request2.createTime;
            int pri1 = request1.priority;
            int pri2 = request2.priority;
            // order by priority, then active session first, then newest first
            if (pri1 < pri2 || pri1 <= pri2 && !isSession1 && isSession2) {
                return 1;
            } else if (pri1 > pri2 || isSession1 && !isSession2) {
                return -1;
            } else if (ts <= 0) {
                if (ts < 0) {
                    return 1;
                }
                return 0;
            } else {
                return -1;
            }
        }
    }
}
