/*
 * Wraps one background looper thread named loc_worker in a lazily created singleton and forwards
 * posted, delayed and removed Runnables to a Handler on that looper. getInstance uses
 * double-checked locking on a volatile field. stop quits the looper and clears the instance, so
 * the next getInstance starts a fresh thread, while an old instance ignores further calls because
 * its handler is null.
 */
package com.sankuai.meituan.location.core.thread;

import android.os.Handler;
import android.os.Looper;

import com.sankuai.meituan.mapfoundation.threadcenter.FakeHandlerThread;

/**
 * 工作线程类
 */
public class WorkThread {

    private static volatile WorkThread instance = null;

    private FakeHandlerThread handlerThread;

    private Handler handler;

    private static final String THREAD_NAME = "loc_worker";


    private WorkThread() {
        handlerThread = new FakeHandlerThread(THREAD_NAME);
        handlerThread.start();
        // The Handler is bound to the new thread's looper, so posted Runnables run one after
        // another on that thread.
        handler = new Handler(handlerThread.getLooper());
    }

    public static WorkThread getInstance(){
        if(instance == null){
            synchronized (WorkThread.class){
                if(instance == null){
                    instance = new WorkThread();
                }
            }
        }
        return instance;
    }

    public void post(Runnable runnable){
        if(handler != null && runnable != null) {
            handler.post(runnable);
        }
    }

    public void postDelayed(Runnable runnable, long delay){
        if(handler != null && runnable != null) {
            handler.postDelayed(runnable, delay);
        }
    }

    public void removeCallbacks(Runnable runnable){
        if(handler != null && runnable != null){
            handler.removeCallbacks(runnable);
        }
    }

    public synchronized void stop(){
        if(handlerThread != null){
            handlerThread.quitLooper();
            handlerThread = null;
        }
        handler = null;
        instance = null;
    }

    public Looper getLooper(){
        return handlerThread != null ? handlerThread.getLooper() : null;
    }

    public String getThreadName() {
        return THREAD_NAME;
    }

    /**
     * Compares by reference; after stop handlerThread is null, so the result is false.
     */
    public boolean isCurrentThread() {
        return Thread.currentThread() == handlerThread;
    }
}
