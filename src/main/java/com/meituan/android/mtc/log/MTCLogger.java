/*
 * Implements ILogger by calling the matching android.util.Log method at each level, with every tag
 * prefixed by one fixed marker so that all of this module's output can be filtered together in
 * logcat. Messages and throwables are passed through unchanged.
 */
package com.meituan.android.mtc.log;

import android.util.Log;

import androidx.annotation.NonNull;

/**
 * 描述: 日志工具类, 输出日志到外部必须使用该类
 **/
public final class MTCLogger implements ILogger {

    @Override
    public final void d(@NonNull String tag, @NonNull final String msg) {
        // Debug entries may be stripped or hidden by the device's log level settings, unlike error
        // entries.
        Log.d("【MGCLogger】" + tag, msg);
    }

    @Override
    public final void d(@NonNull final String tag, @NonNull final String msg, @NonNull final Throwable tr) {
        Log.d("【MGCLogger】" + tag, msg, tr);
    }

    @Override
    public final void e(@NonNull String tag, @NonNull final String msg) {
        Log.e("【MGCLogger】" + tag, msg);
    }

    @Override
    public final void e(@NonNull final String tag, @NonNull final String msg, @NonNull final Throwable tr) {
        // Log.e with a throwable writes msg followed by tr's full stack trace.
        Log.e("【MGCLogger】" + tag, msg, tr);
    }

    @Override
    public final void i(@NonNull final String tag, @NonNull final String msg) {
        Log.i("【MGCLogger】" + tag, msg);
    }

    @Override
    public final void i(@NonNull final String tag, @NonNull final String msg, @NonNull final Throwable tr) {
        Log.i("【MGCLogger】" + tag, msg, tr);
    }

    @Override
    public final void v(@NonNull final String tag, @NonNull final String msg) {
        // Verbose is the lowest Log priority and the first to be filtered out.
        Log.v("【MGCLogger】" + tag, msg);
    }

    @Override
    public final void v(@NonNull final String tag, @NonNull final String msg, @NonNull final Throwable tr) {
        Log.v("【MGCLogger】" + tag, msg, tr);
    }

    @Override
    public final void w(@NonNull final String tag, @NonNull final String msg) {
        Log.w("【MGCLogger】" + tag, msg);
    }

    @Override
    public final void w(@NonNull final String tag, @NonNull final Throwable tr) {
        // The throwable is logged as given, so its own stack trace and cause are kept.
        Log.w("【MGCLogger】" + tag , tr);
    }

    @Override
    public final void w(@NonNull final String tag, @NonNull final String msg, @NonNull final Throwable tr) {
        // The message and the throwable's stack trace are both written at warning priority.
        Log.w("【MGCLogger】" + tag, msg, tr);
    }
}
