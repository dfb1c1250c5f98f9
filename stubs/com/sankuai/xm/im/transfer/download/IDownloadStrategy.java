// Stands in for the IM SDK's media download policy: which requests to take, in what order, how many at once.
package com.sankuai.xm.im.transfer.download;

import java.util.Comparator;

public interface IDownloadStrategy {
    boolean needDownload(DownloadRequest request);

    Comparator getComparator();

    int getMaxConcurrentCount();
}
