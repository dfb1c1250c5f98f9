package com.meituan.mark.ability.codelog;

import android.app.Application;

import com.dianping.codelog.Appender.Appender;
import com.dianping.codelog.NovaCodeLog;
import com.dianping.codelog.Utils.UploadUtils;
import com.meituan.mark.annotation.MarkLaunchTask;
import com.meituan.mark.baseline.MarkTask;

import java.util.List;

@MarkLaunchTask
public class CodeLogMarkTask extends MarkTask {
    /**
     * Runs in every process, not just the main one.
     */
    @Override
    public final boolean isMultiProcess() {
        return true;
    }

    @Override
    public final int getPriority() {
        return -1;
    }

    @Override
    public final void execute(Application application) {
        CodeLogMarkTask$1 extraInfo = new CodeLogMarkTask$1();
        // The get() is a cheap pre-check; compareAndSet lets only the first caller through, so the
        // appenders open at most once.
        if (!NovaCodeLog.running.get() && NovaCodeLog.running.compareAndSet(false, true)) {
            NovaCodeLog.context = application;
            NovaCodeLog.extraLogInfo = extraInfo;
            List<Appender> appenders = NovaCodeLog.appenders;
            // A null or empty appender list is skipped.
            if (appenders != null && !appenders.isEmpty()) {
                for (Appender appender : appenders) {
                    appender.open();
                }
            }
            UploadUtils.i();
        }
    }
}
