package com.meituan.android.mrn.network;

import android.os.Handler;
import android.os.HandlerThread;

import com.dianping.jscore.JSExecutor;

import java.util.concurrent.CountDownLatch;

/**
 * Posted to the new HandlerThread so the executor is created on it. All three maps are filled
 * before countDown, so the waiter in getOrCreateExecutor finds the executor.
 */
class MRNRequestCommonParamManager$1 implements Runnable {
    public final Handler handler;
    public final String moduleName;
    public final HandlerThread handlerThread;
    public final CountDownLatch countDownLatch;

    @Override
    public final void run() {
        JSExecutor executor = JSExecutor.create();
        MRNRequestCommonParamManager.executorHandlers.put(executor, this.handler);
        MRNRequestCommonParamManager.jsExecutors.put(this.moduleName, executor);
        MRNRequestCommonParamManager.handlerThreads.put(this.moduleName, this.handlerThread);
        this.countDownLatch.countDown();
    }

    public MRNRequestCommonParamManager$1(Handler handler, String moduleName, HandlerThread handlerThread, CountDownLatch countDownLatch) {
        this.handler = handler;
        this.moduleName = moduleName;
        this.handlerThread = handlerThread;
        this.countDownLatch = countDownLatch;
    }
}
