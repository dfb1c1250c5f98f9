/*
 * Turns any throwable into one runtime exception type that carries a growing list of context
 * messages, sends it to analytics, and rethrows it only in debug builds.
 */
package com.meituan.android.neohybrid.exception;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.meituan.android.neohybrid.init.HybridSDK;
import com.meituan.android.neohybrid.neo.report.NeoAnalyseUtils;

import java.util.ArrayList;

public class NeoException extends RuntimeException {

    public ArrayList messages = new ArrayList();

    public NeoException(String message) {
        super(message);
    }

    public NeoException(Throwable e) {
        super(e);
    }


    public static void report(@NonNull Throwable throwable, String message) {
        NeoException neoException;
        // An existing NeoException is reused rather than wrapped, so reporting it twice appends to
        // the same list; null or empty messages are skipped.
        if (throwable instanceof NeoException) {
            neoException = (NeoException) throwable;
            if (!TextUtils.isEmpty(message)) {
                neoException.messages.add(message);
            }
        } else {
            neoException = new NeoException(throwable);
            if (!TextUtils.isEmpty(message)) {
                neoException.messages.add(message);
            }
        }

        // The analytics message is the list's toString form, so a repeated report carries every
        // message added so far.
        NeoAnalyseUtils.reportException(neoException, neoException.messages.toString(), null);

        if (HybridSDK.isDebug()) {
            // Outside debug mode the error is reported and swallowed, and the caller carries on.
            throw neoException;
        }
    }
}
