/*
 * Turns an error code and message into a RecognizeResult carrying the task's bitmap and passes it
 * to the task's callback; RemoteTask posts it to the main looper.
 */
package com.meituan.android.edfu.cardscanner.recognize;

/**
 * 实现识别回调到主线程的代码封装
 */
class DeliverResultRunnable implements Runnable {

    public DeliverResultRunnable(RemoteTask task, int errorCode, String errorMessage) {
        this.task = task;
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    private final RemoteTask task;
    private final int errorCode;
    private final String errorMessage;

    @Override
    public final void run() {
        RecognizeResult result = new RecognizeResult();
        result.code = errorCode;
        result.message = errorMessage;
        result.image = task.bitmap;
        task.callback.onRecognize(result);
    }
}
