package com.sankuai.statictunnel.upload;

/**
 * Starts a message reading "canceled task :". It has no fields.
 */
class UploadManager$2 implements Runnable {

    @Override
    public final void run() {
        new StringBuilder().append("canceled task :");
        throw null;
    }
}
