/*
 * Bridge call that forwards an error code, message and extra data to the context's exception
 * handler on the UI thread. It returns "0" as bytes when the activity, context or compat layer is
 * missing. It returns an empty array once the task is posted. The handler runs later, so the
 * return value says nothing about whether it succeeded.
 */
package com.meituan.android.recce.common.bridge;

import android.app.Activity;
import android.util.Log;

import com.meituan.android.recce.bridge.RecceCustomApi;
import com.meituan.android.recce.bridge.RecceInterface;
import com.meituan.android.recce.context.RecceContext;
import com.meituan.android.recce.context.RecceContextCompat;
import com.meituan.android.recce.exception.RecceExceptionHandler;

public class RecceNotifyErrorApi extends RecceCustomApi {
    @RecceInterface(paramsList = {"code", "msg"}, resultList = {})
    public byte[] onReceivedError(int code, String msg, String extraData) {
        Log.d("Recce-Android", "RecceNotifyErrorApi2");
        Log.d("Recce-Android", "NotifyError code " + code + " msg: " + msg + " extraData: " + extraData);
        Activity activity = getActivity();
        RecceContext recceContext = getContext();
        if (activity == null || recceContext == null) {
            return "0".getBytes();
        } else {
            RecceContextCompat recceContextCompat = recceContext.compat;
            if (recceContextCompat == null) {
                return "0".getBytes();
            }
            RecceExceptionHandler exceptionHandler = recceContextCompat.exceptionHandler;
            // The handler may be null here; the task itself checks for that. runOnUiThread runs
            // the task at once when called on the UI thread, and otherwise queues it.
            activity.runOnUiThread(
                    new NotifyErrorTask(exceptionHandler, code, msg, extraData));
            return new byte[0];
        }
    }

    /**
     * Holds the arguments so they are still available when the UI thread runs the task.
     */
    static final class NotifyErrorTask implements Runnable {
        public final RecceExceptionHandler exceptionHandler;
        public final int code;
        public final String message;
        public final String extraData;

        public NotifyErrorTask(RecceExceptionHandler exceptionHandler, int code, String message, String extraData) {
            this.exceptionHandler = exceptionHandler;
            this.code = code;
            this.message = message;
            this.extraData = extraData;
        }

        @Override
        public final void run() {
            if (exceptionHandler != null) {
                exceptionHandler.handleNotifyError(code, message, extraData);
            }
        }
    }
}
