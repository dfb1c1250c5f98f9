/*
 * Final subscriber for execute streams. It logs completion, errors and each item. Both callback
 * fields are final and set to null by the only constructor, so in practice only the logging runs.
 */
package com.meituan.android.mtc.utils;

import com.meituan.android.mtc.callback.ErrorResult;
import com.meituan.android.mtc.log.MTCLogUtils;

import rx.Subscriber;

final class ResultSubscriber extends Subscriber<ResultWrapper> {
    public final MTCRxScheduledExecutor.ErrorHandler errorHandler;
    public final MTCRxScheduledExecutor.Consumer<Object> consumer;

    public ResultSubscriber() {
        errorHandler = null;
        consumer = null;
    }

    @Override
    public void onCompleted() {
        MTCLogUtils.logDebug("MGCRxScheduledExecutor", "MGCRxScheduledExecutor.execute onCompleted");
    }

    @Override
    public void onError(Throwable e) {
        MTCLogUtils.logError("MGCRxScheduledExecutor", "MGCRxScheduledExecutor.execute onError: " + e.getMessage());
        // The message of e becomes the ErrorResult text.
        if (null != errorHandler) {
            errorHandler.handleError(new ErrorResult(e.getMessage()));
        }
    }

    @Override
    public void onNext(ResultWrapper result) {
        MTCLogUtils.logDebug("MGCRxScheduledExecutor", "MGCRxScheduledExecutor.execute onNext");
        if (null != consumer) {
            // The consumer gets the unwrapped value, not the ResultWrapper.
            consumer.consume(result.value);
        }
    }

}
