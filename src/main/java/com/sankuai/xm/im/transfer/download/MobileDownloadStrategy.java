/*
 * Decides whether a download request should run on a mobile connection and orders queued requests
 * for it. needDownload accepts a request with no message and rejects one that lacks a path or URL.
 * Otherwise it needs both a recent enough timestamp and, for category 2 or public service
 * messages, an active session unless priority is 1. The shared instance hands out SortByTimestamp
 * through getComparator and reports a concurrency limit of two.
 */
package com.sankuai.xm.im.transfer.download;

import android.text.TextUtils;

import com.sankuai.xm.im.IMClient;
import com.sankuai.xm.im.session.SessionId;
import com.sankuai.xm.im.utils.MessageUtils;

import java.util.Comparator;

public class MobileDownloadStrategy implements IDownloadStrategy {
    public static MobileDownloadStrategy instance = new MobileDownloadStrategy();
    public SortByTimestamp timestampComparator;

    public MobileDownloadStrategy() {
        timestampComparator = new SortByTimestamp();
    }

    @Override
    public final boolean needDownload(DownloadRequest downloadRequest) {
        if (downloadRequest == null) {
            return false;
        } else if (downloadRequest.message == null) {
            return true;
        } else {
            if (TextUtils.isEmpty(downloadRequest.path) || TextUtils.isEmpty(downloadRequest.url)) {
                return false;
            }
            boolean downMsgLessWeek = false;
            long cu = System.currentTimeMillis();
            // priority 1 is always downloaded; otherwise the message must be less than a week old
            if (downloadRequest.priority == 1 || cu <= downloadRequest.message.getSts() || cu - downloadRequest.message.getSts() < 7 * 86400000) {
                downMsgLessWeek = true;
            }
            SessionId sessionId = SessionId.fromMessage(downloadRequest.message);
            boolean isSession = IMClient.getInstance().getSessionProcessor().isActiveSession(sessionId);
            // category 2 and public service messages are only downloaded for the active session
            boolean isPubAccount = downloadRequest.message.getCategory() == 2 || MessageUtils.isPubService(downloadRequest.message.getCategory());
            // Example: priority 0, category 2 and an inactive session give false here, so the
            // request is rejected even when the message is recent.
            boolean isUesImg = !isPubAccount || isSession || downloadRequest.priority == 1;
            if (!downMsgLessWeek || !isUesImg) {
                return false;
            }
            return true;
        }
    }

    @Override
    public final Comparator getComparator() {
        return timestampComparator;
    }

    @Override
    public final int getMaxConcurrentCount() {
        return 2;
    }

    public class SortByTimestamp implements Comparator {
        @Override
        public final int compare(Object o1, Object o2) {
            DownloadRequest request1 = (DownloadRequest) o1;
            DownloadRequest request2 = (DownloadRequest) o2;
            long ts = request1.createTime - request2.createTime;
            int pri1 = request1.priority;
            int pri2 = request2.priority;
            // A positive result means request1 sorts after request2, so higher priority comes
            // first and, within equal priority, the later createTime comes first; equal priority
            // and equal time give 0.
            if (pri1 < pri2 || pri1 <= pri2 && ts <= 0) {
                if (pri1 < pri2 || ts < 0) {
                    return 1;
                }
                return 0;
            } else {
                return -1;
            }
        }
    }
}
