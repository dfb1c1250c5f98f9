/*
 * Writes tracked messages to Logan's warning log with type 38, but only when writeToLogan is true;
 * otherwise the call does nothing. The plain form adds the process id, while the throwable form
 * appends only the throwable's message, not its stack trace.
 */
package com.meituan.android.mtc.log;

import android.os.Process;

import androidx.annotation.NonNull;

import com.dianping.networklog.Logan;

public final class MTCLogTracker implements ILogTracker {

    @Override
    public final void trace(@NonNull final String module, @NonNull final String msg, @NonNull final Throwable tr, final boolean writeToLogan) {
        if (!writeToLogan) {
            return;
        }

        Logan.w("【MTC】" + module + " " + msg + ", throwable = " + tr.getMessage(), 38);
    }

    @Override
    public final void trace(@NonNull final String module, @NonNull final String msg, final boolean writeToLogan) {
        if (!writeToLogan) {
            return;
        }

        Logan.w("【MTC】 pid =  " + Process.myPid() + " " + module + " " + msg, 38);
    }
}
