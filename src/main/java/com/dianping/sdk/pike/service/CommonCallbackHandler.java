/*
 * Process-wide singleton that delivers asynchronous results to callbacks on the Android main
 * thread. notifySuccess and notifyFailed wrap the callback call in a Runnable and route it through
 * runOnMainThread. That method runs the Runnable inline on the main thread and otherwise posts it
 * to a main-looper Handler. SyncMessageNotifyTask is a Runnable that carries a sync callback and
 * its message map.
 */
package com.dianping.sdk.pike.service;

import android.os.Handler;
import android.os.Looper;

import com.dianping.sdk.pike.CommonCallback;
import com.dianping.sdk.pike.PikeSyncCallback;

import java.util.Map;

public class CommonCallbackHandler {

    /**
     * 异步消息回调处理 单例类
     */

    public static volatile CommonCallbackHandler instance;

    /**
     * Double-checked locking: the volatile field keeps other threads from seeing a partly built
     * instance.
     */
    public static CommonCallbackHandler getInstance() {
        if (instance == null) {
            synchronized (CommonCallbackHandler.class) {
                if (instance == null) {
                    instance = new CommonCallbackHandler();
                }
            }
        }
        return instance;
    }

    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * On the main thread the action runs immediately, in order with the caller; from any other
     * thread it is queued and runs later.
     */
    public final void runOnMainThread(Runnable action) {
        if (Looper.getMainLooper() == Looper.myLooper()) {
            action.run();
        } else {
            mainHandler.post(action);
        }
    }

    public final void notifyFailed(final CommonCallback callback, final int code, final String msg) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // The null check happens inside the Runnable, so a null callback is skipped
                // without error.
                if (callback != null) {
                    callback.onFailed(code, msg);
                }
            }
        });
    }

    public final void notifySuccess(final CommonCallback callback, final String ack) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onSuccess(ack);
                }
            }
        });
    }

    static class SyncMessageNotifyTask implements Runnable {
        public final PikeSyncCallback callback;
        public final Map messages;

        @Override
        public final void run() {
            PikeSyncCallback pikeSyncCallback = this.callback;
            if (pikeSyncCallback != null) {
                pikeSyncCallback.onMessageNotify(this.messages);
            }
        }

        public SyncMessageNotifyTask(PikeSyncCallback callback, Map messages) {
            this.callback = callback;
            this.messages = messages;
        }
    }
}
