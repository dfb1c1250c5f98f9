/*
 * A runtime exception that gathers extra context strings in messages; report wraps any Throwable
 * into one, appends the note, and rethrows only when the app is debuggable.
 */
package com.meituan.android.recce.common.bridge.request.exception;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.meituan.android.recce.RecceConfig;
import com.meituan.android.recce.utils.AppUtils;

import java.util.ArrayList;

public class RequestException extends RuntimeException {
    public ArrayList messages = new ArrayList<>();

    public RequestException(Throwable e) {
        super(e);
    }

    public RequestException(String message) {
        super(message);
    }

    // 附加信息后，在调试环境下直接抛出异常
    public static void report(@NonNull Throwable throwable, String messageIn) {
        RequestException exception;

        // An existing RequestException is reused, so repeated reports add their notes to one
        // object instead of nesting wrappers.
        if (throwable instanceof RequestException) {
            exception = (RequestException) throwable;
            if (!TextUtils.isEmpty(messageIn)) {
                exception.messages.add(messageIn);
            }
        } else {
            exception = new RequestException(throwable);
            if (!TextUtils.isEmpty(messageIn)) {
                exception.messages.add(messageIn);
            }
        }

        // In non-debuggable builds the exception is dropped after the note is added, and report
        // simply returns.
        if (AppUtils.isDebuggable(RecceConfig.getContext())) {
            throw exception;
        }
    }
}
