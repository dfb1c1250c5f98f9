/*
 * Initializes the CrashReporter singleton in every process with a config that supplies the perf
 * app name, the user id, a crash log switch and the current process name. It lists
 * MetricxAPMSetupMarkTask as its only dependency and returns 50000 from getOrder.
 */
package com.meituan.mark.ability.metricx;

import android.app.Application;

import com.meituan.crashreporter.CrashReporter;
import com.meituan.crashreporter.CrashReporterConfig;
import com.meituan.mark.annotation.MarkLaunchTask;
import com.meituan.mark.baseline.Mark;
import com.meituan.mark.baseline.MarkTask;
import com.sankuai.common.utils.ProcessUtils;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@MarkLaunchTask
public class MetricxCrashMarkTask extends MarkTask {
    @Override
    public final int getPriority() {
        return -2;
    }

    @Override
    public final boolean isMultiProcess() {
        return true;
    }

    @Override
    public final List<Class<? extends MarkTask>> getDependencies() {
        return Collections.unmodifiableList(Arrays.<Class<? extends MarkTask>>asList(
            MetricxAPMSetupMarkTask.class
        ));
    }

    @Override
    public final void execute(Application application) {
        CrashReporter.getInstance().init(application, new CrashReporterConfig() {

            // Returns the same perf app name that the MetricX environment reports.
            public String a() {
                return Mark.props.perfAppName();
            }

            @Override
            public String getUserId() {
                return Mark.environment.userId();
            }

            public boolean f() {
                // Boolean.TRUE.equals treats a null enableCrashLogan as false instead of failing
                // on unboxing.
                return Boolean.TRUE.equals(Mark.props.enableCrashLogan());
            }

            public String b() {
                // Read on each call, so each process reports its own name.
                return ProcessUtils.getCurrentProcessName();
            }
        });
    }

    @Override
    public final int getOrder() {
        // 5*10000 evaluates to 50000.
        return 5*10000;
    }
}
