/*
 * Groups requests under one random job id and reports success through the callback once the
 * pending set empties; stopped blocks any further additions.
 */
package com.sankuai.xm.network;

import com.sankuai.xm.base.callback.Callback;
import com.sankuai.xm.base.callback.CallbackHelper;
import com.sankuai.xm.log.BaseLog;

import java.util.LinkedHashSet;
import java.util.UUID;

/**
 * 批量请求，全部请求完成后回调
 */
public class MultipleRequest {
    public String jobId = UUID.randomUUID().toString();
    public LinkedHashSet<Request> requestSet = new LinkedHashSet<>();
    public Callback<Void> callback;
    public volatile boolean stopped = false;


    /**
     * Returns false and adds nothing once stopped; otherwise links the request back to this group
     * so its completion can reach onRequestDone.
     */
    public final synchronized boolean addRequest(Request request) {
        if (stopped) {
            return false;
        }

        requestSet.add(request);
        request.multipleRequest = this;
        BaseLog.info("MultipleRequest::addRequest: jobId: %s, req: %s, url: %s",
                jobId, request, request.url);
        return true;
    }

    /**
     * Removal and the emptiness check happen together under the lock, while the callback runs
     * outside it whenever the set is empty afterwards, even if the request was not in the set.
     */
    public final void onRequestDone(Request request) {
        boolean empty = false;
        boolean remove = false;
        synchronized (this) {
            remove = requestSet.remove(request);
            empty = requestSet.isEmpty();
        }

        BaseLog.info("MultipleRequest::CallbackProxy::onRequestDone: jobId: %s, remove: %s, url: %s, mReqSet.size(): %s",
                jobId, remove, request.url, requestSet.size());

        if (empty) {
            CallbackHelper.onSuccess(callback, null);
        }
    }
}
