/*
 * Factories that build reply handlers for a RawClient and attach the caller's handler block.
 * newHandler returns a CommonHandler, and newRetryHandler returns a
 * NetworkOrStatusFailRetryHandler that also receives a RetryDelegate.
 */
package com.dianping.sdk.pike.util;

import com.dianping.sdk.pike.handler.BaseHandler;
import com.dianping.sdk.pike.handler.CommonHandler;
import com.dianping.sdk.pike.handler.NetworkOrStatusFailRetryHandler;
import com.dianping.sdk.pike.handler.RetryDelegate;
import com.dianping.sdk.pike.packet.BaseReplyBean;
import com.dianping.sdk.pike.service.RawClient;

public class PikeHandlerUtils {

    public static <R extends BaseReplyBean> BaseHandler<R> newHandler(RawClient client, Class<R> replyClass, String bizId, int timeoutSeconds, BaseHandler.BaseHandlerBlock<R> handlerBlock) {
        BaseHandler<R> handler = new CommonHandler<>(client, replyClass, bizId, timeoutSeconds);
        // The block is assigned after construction, so the handler's constructor runs before it is
        // set.
        handler.handlerBlock = handlerBlock;
        return handler;
    }

    public static <R extends BaseReplyBean> BaseHandler<R> newRetryHandler(RawClient client, Class<R> replyClass, String bizId, int timeoutSeconds,
                                                                           BaseHandler.BaseHandlerBlock<R> handlerBlock,
                                                                           RetryDelegate retryDelegate) {
        BaseHandler<R> handler = new NetworkOrStatusFailRetryHandler<>(client, replyClass, bizId, timeoutSeconds, retryDelegate);
        // Set the same way as in newHandler; the retry delegate is passed to the constructor
        // instead.
        handler.handlerBlock = handlerBlock;
        return handler;
    }
}
