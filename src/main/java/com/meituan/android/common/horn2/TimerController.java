/*
 * Owns one scheduler thread, one service thread and the listener that receives init, poll and
 * batch callbacks. The batch runnables hand their work to the service executor. schedulePoll
 * instead runs onPoll directly on the scheduler thread every minute after a one-minute delay, but
 * only when polling is enabled and this is the main process.
 */
package com.meituan.android.common.horn2;

import androidx.annotation.NonNull;

import com.sankuai.android.jarvis.Jarvis;
import com.sankuai.common.utils.ProcessUtils;

import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

class TimerController {

    public final HornInnerReporter reporter = new HornInnerReporter("timer", 3);
    public final ScheduledExecutorService scheduler;
    public final ExecutorService executor;
    @NonNull
    public final TimerListener listener;

    public TimerController(@NonNull TimerListener timerListener) {
        listener = timerListener;
        scheduler = Jarvis.newSingleThreadScheduledExecutor("horn-schedule");
        executor = Jarvis.newSingleThreadExecutor("horn-service");
    }

    public static void schedulePoll(TimerController controller) {
        Objects.requireNonNull(controller);
        // Both conditions are checked only when scheduling; clearing timerEnabled later does not
        // cancel a task already scheduled.
        if (InnerHorn.timerEnabled && ProcessUtils.isMainProcess(InnerHorn.appContext)) {
            controller.scheduler.scheduleAtFixedRate(new Runnable() {
                @Override
                public void run() {
                    // The catch keeps polling alive, because a fixed-rate task that throws has all
                    // its later runs suppressed.
                    try {
                        controller.listener.onPoll();
                    } catch (Throwable throwable) {
                        controller.reporter.reportError(throwable);
                    }
                }
            }, 1, 1, TimeUnit.MINUTES);
        }
    }

    public interface TimerListener {
        void onInit();

        void onPoll();

        void onFirstBatch();

        void onSecondBatch();
    }
}
