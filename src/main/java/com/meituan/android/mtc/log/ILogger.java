/*
 * Logging contract with one method family per level (d, e, i, v, w), each taking a tag and a
 * message and optionally a Throwable. MTCLogger implements it on top of android.util.Log.
 */
package com.meituan.android.mtc.log;

import androidx.annotation.NonNull;

/**
 * 描述: 日志输出接口
 **/
public interface ILogger {
    void d(@NonNull final String tag, @NonNull final String msg);

    void d(@NonNull final String tag, @NonNull final String msg, @NonNull final Throwable tr);

    void e(@NonNull final String tag, @NonNull final String msg);

    void e(@NonNull final String tag, @NonNull final String msg, @NonNull final Throwable tr);

    void i(@NonNull final String tag, @NonNull final String msg);

    void i(@NonNull final String tag, @NonNull final String msg, @NonNull final Throwable tr);

    void v(@NonNull final String tag, @NonNull final String msg);

    void v(@NonNull final String tag, @NonNull final String msg, @NonNull final Throwable tr);

    void w(@NonNull final String tag, @NonNull final String msg);

    /**
     * Only the warning level also accepts a throwable without a message.
     */
    void w(@NonNull final String tag, @NonNull final Throwable tr);

    void w(@NonNull final String tag, @NonNull final String msg, @NonNull final Throwable tr);
}
