package com.sankuai.statictunnel.download;

class DownloadManager$5 implements Runnable {

    @Override
    public final void run() {
        // The result is marked invalid with code -5001. success keeps its default of false.
        TaskResult.Builder builder = new TaskResult.Builder();
        builder.valid = false;
        builder.code = -5001;
        new TaskResult(builder);
        throw null;
    }
}
