/*
 * Worker client bound to a page's MPContext, whose JS engine runs everything sent to it from a
 * service. Callbacks are posted to that engine's jsHandler, invoked with the client's own pointer
 * mPtr, then released. Events are dispatched the same way, but only after the service has checked
 * isSubscribed, and releasing the event pointer is left to the service. emitEventToService and
 * onDestroy do nothing here and are overridden by the shared-worker subclass.
 */
package com.sankuai.waimai.machpro.worker;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.sankuai.waimai.machpro.bridge.MPJSContext;
import com.sankuai.waimai.machpro.bridge.MPJSEngine;
import com.sankuai.waimai.machpro.instance.MPContext;

import java.util.LinkedList;
import java.util.List;

@Keep
public class MPWorkerClient {

    private static final String CALLBACK_ID = "callback_id";
    private static final String WORKER_SERVICE_ID = "worker_service_id";

    public MPContext mMachContext; //use to invokeJS
    public String mWorkerId;
    public String mWorkerServiceId;
    public long mPtr;

    /**
     * No duplicates and no empty names. Reads and writes are synchronized on this client.
     */
    private List<String> mSubscribedEvents = new LinkedList<>();

    public MPWorkerClient(MPContext machContext, String workerId, String workerServiceId, long ptr) {
        mMachContext = machContext;
        mWorkerId = workerId;
        mWorkerServiceId = workerServiceId;
        mPtr = ptr;
    }

    public void invokeCallBackFromService(final long ptr) {
        // Without a context or engine nothing is posted.
        if (mMachContext != null && mMachContext.getJSEngine() != null) {
            mMachContext.getJSEngine().jsHandler.post(new Runnable() {
                @Override
                public void run() {
                    mMachContext.getJSContext().invokeWorkerCallback(mPtr, ptr);
                    // Released only after the JS callback has run, on the same JS thread.
                    MPJSContext.releasePtr(ptr);
                }
            });
        }
    }

    public void receiveEventFromService(final String eventName, final long ptr) {
        // An empty name is never subscribed, so it is ignored before posting.
        if (TextUtils.isEmpty(eventName)) {
            return;
        }
        if (mMachContext != null && mMachContext.getJSEngine() != null) {
            mMachContext.getJSEngine().jsHandler.post(new Runnable() {
                @Override
                public void run() {
                    // ptr is not released here: the emitting service posts its release after this
                    // dispatch.
                    mMachContext.getJSContext().dispatchWorkerEvent(mPtr, eventName,ptr);
                }
            });
        }
    }

    public synchronized void subscribeEvent(String eventName) {
        if (TextUtils.isEmpty(eventName)) {
            return;
        }
        // Keeping names unique means a single remove in unsubscribeEvent clears the subscription
        // fully.
        if (!mSubscribedEvents.contains(eventName)) {
            mSubscribedEvents.add(eventName);
        }
    }

    public synchronized void unsubscribeEvent(String eventName) {
        if (TextUtils.isEmpty(eventName)) {
            return;
        }
        mSubscribedEvents.remove(eventName);
    }

    public void emitEventToService(String eventName, final long ptr) {
    }

    public void onDestroy() {
    }

    public MPJSEngine getJSEngine() {
        // Dereferences mMachContext without a check, so callers need a live context.
        return mMachContext.getJSEngine();
    }

    public synchronized boolean isSubscribed(String eventName) {
        // Null or empty names are never stored, so they always give false.
        return mSubscribedEvents.contains(eventName);
    }

}
