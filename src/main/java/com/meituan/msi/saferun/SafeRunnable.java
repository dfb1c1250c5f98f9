/*
 * Wraps work so that any Throwable thrown by execute is caught in the final run method and logged.
 * When a context is present, the error is also reported to it as a level-2 error with code 57990.
 */
package com.meituan.msi.saferun;

import android.text.TextUtils;

import com.meituan.msi.api.MSIError;
import com.meituan.msi.bean.MsiContext;
import com.meituan.msi.log.ApiLog;

/**
 * 用于包装一个runnable，防止异常逃逸
 * */
public abstract class SafeRunnable implements Runnable {

    public MsiContext mContext;

    public SafeRunnable(MsiContext mContext) {
        this.mContext = mContext;
    }

    @Override
    public final void run() {
        try {
            execute();
        } catch (Throwable e) {
            // Falls back to a fixed text when the exception has no message.
            String errorInfo = !TextUtils.isEmpty(e.getMessage()) ? e.getMessage() : "exception occur in execute run method";
            if (mContext != null) {
                mContext.onError(errorInfo, MSIError.createLevel2Error(57990));
            }
            ApiLog.e(errorInfo);
        }
    }

    public abstract void execute();
}
