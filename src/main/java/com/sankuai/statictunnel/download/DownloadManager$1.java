package com.sankuai.statictunnel.download;

import java.util.concurrent.ThreadFactory;

/**
 * ThreadFactory held by DownloadManager, asked for one new thread per call.
 */
class DownloadManager$1 implements ThreadFactory {

    @Override
    public final Thread newThread(Runnable runnable) {
        throw null;
    }
}
