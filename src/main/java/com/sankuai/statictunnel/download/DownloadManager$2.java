package com.sankuai.statictunnel.download;

/**
 * Runnable held by DownloadManager. It has no fields, so it carries no per-call state.
 */
class DownloadManager$2 implements Runnable {

    @Override
    public final void run() {
        throw null;
    }
}
