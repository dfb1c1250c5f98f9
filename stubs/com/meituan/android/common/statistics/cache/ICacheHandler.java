// Stand-in for the statistics SDK's local report cache (its database of reports waiting to be sent).
package com.meituan.android.common.statistics.cache;

import java.util.Map;

public interface ICacheHandler {
    /** Cached report counts per kind. */
    Map<String, Integer> getCountDetail();

    /** Deletes reports cached before TIME (milliseconds). */
    void deletePostData(long time);

    long getCacheDiskSize();
}
