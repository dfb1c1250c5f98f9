// Stand-in for the MSS SDK's download manager: the app downloads nothing through MSS; the client only touches its lock.
package com.meituan.android.mss.download;

public class DownloadManager {
    public static final Object sharedLock = new Object();
}
