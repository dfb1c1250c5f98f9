/*
 * Starts Metrics in every process, since isMultiProcess returns true, passing a MetricsConfig
 * whose four overridden flags each return whether the current process is the main one. It lists
 * the setup and crash tasks as its dependencies and is marked as an anchor.
 */
package com.meituan.mark.ability.metricx;

import android.app.Application;

import com.meituan.mark.annotation.MarkLaunchTask;
import com.meituan.mark.baseline.MarkTask;
import com.meituan.metrics.Metrics;
import com.meituan.metrics.config.MetricsConfig;
import com.sankuai.common.utils.ProcessUtils;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@MarkLaunchTask
public class MetricxAPMInitMarkTask extends MarkTask {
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
        // The list is unmodifiable, so callers cannot add or remove declared dependencies.
        return Collections.unmodifiableList(Arrays.<Class<? extends MarkTask>>asList(
            MetricxAPMSetupMarkTask.class,
            MetricxCrashMarkTask.class
        ));
    }

    @Override
    public final boolean isAnchor() {
        return true;
    }

    @Override
    public final void execute(Application application) {
        // Evaluated once, before the config exists; the anonymous config captures this value, so
        // all four flags are true in the main process and false in every other process.
        final boolean isMainProcess = ProcessUtils.isMainProcess(application);

        Metrics.b().c(application, new MetricsConfig() {
            @Override
            public boolean e() {
                return isMainProcess;
            }

            @Override
            public boolean b() {
                return isMainProcess;
            }

            @Override
            public boolean c() {
                return isMainProcess;
            }

            @Override
            public boolean d() {
                return isMainProcess;
            }
        });
    }
}
