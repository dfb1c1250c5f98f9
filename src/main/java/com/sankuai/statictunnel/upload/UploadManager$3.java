package com.sankuai.statictunnel.upload;

import android.support.v4.media.a_2;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

class UploadManager$3 implements ThreadFactory {
    public AtomicInteger threadCount;

    public UploadManager$3() {
        this.threadCount = new AtomicInteger(0);
    }

    @Override
    public final Thread newThread(Runnable r) {
        // Threads are named st_upload#1, st_upload#2 and so on. The counter belongs to each
        // factory, so every factory starts at 1.
        return new Thread(r, a_2.s("st_upload#").append(this.threadCount.incrementAndGet()).toString());
    }
}
