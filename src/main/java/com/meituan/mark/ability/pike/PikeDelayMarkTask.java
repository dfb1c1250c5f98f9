/*
 * Initializes the Pike SDK five seconds after launch, on a single-thread scheduled executor named
 * "Aurora-Delay". It passes the application, Mark.props.catAppId() and a unionid callback.
 */
package com.meituan.mark.ability.pike;

import android.app.Application;

import com.dianping.sdk.pike.PikeGlobal;
import com.meituan.mark.annotation.MarkLaunchTask;
import com.meituan.mark.baseline.Mark;
import com.meituan.mark.baseline.MarkTask;
import com.sankuai.android.jarvis.Jarvis;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

@MarkLaunchTask
public class PikeDelayMarkTask extends MarkTask {

    @Override
    public int getPriority() {
        return -1;
    }

    @Override
    public void execute(final Application application) {
        final ScheduledExecutorService executor = Jarvis.newSingleThreadScheduledExecutor(
                "Aurora-Delay");
        executor.schedule(new Runnable() {
            @Override
            public void run() {
                try {
                    PikeGlobal.init(application, Mark.props.catAppId(),
                            new PikeGlobal.UnionidCallback() {
                                @Override
                                public String unionid() {
                                    return Mark.environment.uuid();
                                }
                            });
                } finally {
                    // Shutting down in finally lets the executor's thread end after this one task,
                    // whether or not init throws. An exception thrown here is held by the
                    // scheduled future and does not reach any caller.
                    executor.shutdown();
                }
            }
        }, 5, TimeUnit.SECONDS);
    }
}
