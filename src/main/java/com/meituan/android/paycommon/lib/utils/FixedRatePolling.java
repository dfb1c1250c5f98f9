/*
 * Runs a network-returning task over and over on a Handler at a fixed interval, until stopped or
 * told to time out. Message 1 runs the task, records the returned Call, and posts itself again
 * after intervalMillis. Message 2 stops polling, cancels recorded calls, then calls the task's
 * onTimeout. stop is idempotent, and it clears the handler and the call list.
 */
package com.meituan.android.paycommon.lib.utils;

import android.os.Handler;
import android.os.Message;

import com.meituan.android.paybase.utils.MTPaySuppressFBWarnings;
import com.sankuai.meituan.retrofit2.Call;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;

public class FixedRatePolling {

    public FixRatePollingHandler pollingHandler;

    public FixedRatePollingTask task;

    public boolean stopped = false;

    public long intervalMillis;

    public ArrayList pendingCalls;


    public static class FixRatePollingHandler extends Handler {

        /**
         * Held weakly so queued messages do not keep the polling object alive. The handler must
         * have it set before any message arrives.
         */
        public WeakReference<FixedRatePolling> pollingRef;

        @Override
        @MTPaySuppressFBWarnings("SIC_INNER_SHOULD_BE_STATIC_ANON")
        public final void handleMessage(Message message) {
            super.handleMessage(message);
            FixedRatePolling polling = pollingRef.get();
            // When the poller has been collected, returning without reposting ends the loop.
            if (polling == null) {
                return;
            }
            Handler handler = polling.pollingHandler;
            if (handler == null || polling.stopped || polling.task == null) {
                polling.stop();
                return;
            }
            switch (message.what) {
                case 1:
                    Call call = polling.task.execute();
                    if (null == polling.pendingCalls) {
                        polling.pendingCalls = new ArrayList();
                    }
                    polling.pendingCalls.add(call);
                    // An intervalMillis of 0 reposts immediately after each execution.
                    polling.pollingHandler.sendEmptyMessageDelayed(1, polling.intervalMillis);
                    return;
                case 2:
                    handler.removeMessages(1);
                    // Stopping before onTimeout removes queued polls and cancels calls in flight,
                    // so the timeout callback sees no further executions.
                    polling.stop();
                    polling.task.onTimeout();
                    return;
                default:
                    return;
            }
        }
    }

    public interface FixedRatePollingTask {
        Call execute();

        void onTimeout();
    }

    /**
     * 停止轮询并取消未完成的请求
     */
    public final void stop() {
        // A second call returns here, because the handler and list were already released.
        if (this.stopped) {
            return;
        }
        this.stopped = true;
        if (this.pollingHandler != null) {
            this.pollingHandler.removeCallbacksAndMessages(null);
            this.pollingHandler = null;
        }
        if (this.pendingCalls != null) {
            Iterator it = this.pendingCalls.iterator();
            while (it.hasNext()) {
                Call call = (Call) it.next();
                // Null and already-cancelled calls are skipped.
                if (!(call == null || call.isCanceled())) {
                    call.cancel();
                }
            }
            this.pendingCalls.clear();
            this.pendingCalls = null;
        }
    }
}
