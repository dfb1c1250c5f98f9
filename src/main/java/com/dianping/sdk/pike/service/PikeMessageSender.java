/*
 * Queues outgoing messages so that only a bounded number are in flight on the RawClient at once,
 * holds the overflow in a second bounded queue, and rejects the rest. sendMessage, updateModel and
 * freeSlot do their queue and model work inside tasks handed to PikeExecutor. dispatchRequest
 * passes a request to rawClient, and on its success or failure callback freeSlot releases the slot
 * and promotes the next pending request. Limits and timeouts are read from the MessageSendModel
 * held in model.
 */
package com.dianping.sdk.pike.service;

import androidx.annotation.NonNull;

import com.dianping.sdk.pike.CommonCallback;
import com.dianping.sdk.pike.message.MessageSendModel;
import com.dianping.sdk.pike.message.MessageSender;
import com.dianping.sdk.pike.packet.MessageBaseSendBean;
import com.dianping.sdk.pike.util.PikeExecutor;

import java.util.LinkedList;

public class PikeMessageSender implements MessageSender {

    /**
     * Starts as a default MessageSendModel and is replaced at most once, by the first non-null
     * model given to updateModel.
     */
    public MessageSendModel model = new MessageSendModel();

    /**
     * Read at every dispatch; while it is null, each dispatched request fails with -65 instead of
     * being sent.
     */
    public RawClient rawClient;
    /**
     * Latches on the first accepted model, so later updateModel calls are ignored; a null model
     * leaves it unset.
     */
    public boolean modelSet;

    /**
     * Requests handed to rawClient whose callback has not yet been processed; sendMessage and
     * freeSlot only add here while the size is below model.sendRetryInterval.
     */
    public LinkedList<MessageSendRequest> activeQueue = new LinkedList<MessageSendRequest>();
    /**
     * Requests waiting in arrival order for an active slot, capped at model.sendRetryTimes minus
     * model.sendRetryInterval.
     */
    public LinkedList<MessageSendRequest> pendingQueue = new LinkedList<MessageSendRequest>();

    public static class MessageSendRequest {

        public MessageBaseSendBean sendBean;
        public long timeout;
        public boolean ackRequired;
        public CommonCallback callback;

        public MessageSendRequest(MessageBaseSendBean sendBean, long timeout, boolean ackRequired, CommonCallback callback) {
            this.sendBean = sendBean;
            this.timeout = timeout;
            this.callback = callback;
            this.ackRequired = ackRequired;
        }
    }

    public final void postTask(Runnable runnable) {
        PikeExecutor.getInstance().execute(runnable);
    }

    public void updateModel(final MessageSendModel model) {
        postTask(new Runnable() {
            @Override
            public void run() {
                if (!modelSet) {
                    if (model != null) {
                        modelSet = true;
                        PikeMessageSender.this.model = model;
                    }
                }
            }
        });
    }

    @Override
    public void sendMessage(@NonNull final MessageBaseSendBean sendBean, final long timeout, final boolean ackRequired, final CommonCallback callback) {
        postTask(new Runnable() {
            @Override
            public void run() {
                MessageSendRequest request = new MessageSendRequest(sendBean, timeout, ackRequired, callback);
                boolean sendNoW = false;
                // With sendRetryInterval 3 and sendRetryTimes 10, the first 3 unanswered requests
                // go active, the next 7 wait, and an eleventh fails with -62 until a slot frees;
                // if sendRetryTimes is not above sendRetryInterval, every request past the active
                // limit fails.
                if (activeQueue.size() < model.sendRetryInterval) {
                    sendNoW = true;
                    activeQueue.offer(request);
                } else {
                    if (pendingQueue.size() < (model.sendRetryTimes - model.sendRetryInterval)) {
                        pendingQueue.offer(request);
                    } else {
                        CommonCallbackHandler.getInstance().notifyFailed(request.callback, -62, "send cache queue size limit");
                        return;
                    }
                }
                // Pending requests are not sent here; freeSlot dispatches them when an active
                // request finishes.
                if (sendNoW) {
                    dispatchRequest(PikeMessageSender.this, request);
                }
            }
        });
    }

    public static void dispatchRequest(final PikeMessageSender sender, final MessageSendRequest request) {
        RawClient rawClient = sender.rawClient;
        if (rawClient != null) {
            // A timeout of zero or less falls back to model.sendExpireTime, so 0 uses the model
            // value while 5000 is passed as is; the ack wait is model.sendTimeout only when
            // ackRequired, otherwise 0.
            long sendExpireTime = request.timeout <= 0 ? sender.model.sendExpireTime : request.timeout;
            rawClient.send(request.sendBean, sendExpireTime, request.ackRequired ? sender.model.sendTimeout : 0, new CommonCallback() {
                @Override
                public void onSuccess(final String info) {
                    // Both outcomes schedule freeSlot before notifying the caller, so the queue
                    // keeps moving whether the send succeeds or fails.
                    freeSlot(sender, request);
                    CommonCallbackHandler.getInstance().notifySuccess(request.callback, info);
                }

                @Override
                public void onFailed(final int statusCode, final String info) {
                    freeSlot(sender, request);
                    CommonCallbackHandler.getInstance().notifyFailed(request.callback, statusCode, info);
                }
            });
        } else {
            // A request that cannot be sent frees its slot as well.
            freeSlot(sender, request);
            // The request freeSlot promotes meets the same null client, so the whole pending queue
            // drains, one -65 failure after another.
            CommonCallbackHandler.getInstance().notifyFailed(request.callback, -65, "raw client is null");
        }
    }

    /**
     * Works inside an executor task: removes the finished request by identity, since
     * MessageSendRequest does not override equals, then, if the active count is below the limit,
     * moves at most one pending request to active and dispatches it.
     */
    private static void freeSlot(final PikeMessageSender sender, final MessageSendRequest request) {
        sender.postTask(new Runnable() {
            @Override
            public void run() {
                sender.activeQueue.remove(request);
                int size = sender.activeQueue.size();
                if (size < sender.model.sendRetryInterval) {
                    MessageSendRequest next = sender.pendingQueue.poll();
                    if (next != null) {
                        sender.activeQueue.offer(next);
                        dispatchRequest(sender, next);
                    }
                }
            }
        });
    }
}
