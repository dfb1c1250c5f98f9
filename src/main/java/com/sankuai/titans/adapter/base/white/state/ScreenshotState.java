/*
 * State 4 takes the screenshot. After checking for a live activity and for a cancel, it posts to
 * the UI thread and adds an idle handler, so capture waits until the main message queue is idle.
 * captureScreen gates on the machine, asks the strategy whether to shoot, and validates the scale.
 * It then captures asynchronously and stores either the bitmap or a cancel reason. Each path that
 * ends the capture attempt advances the machine through its executor, toward CancelState or
 * AnalyseState.
 */
package com.sankuai.titans.adapter.base.white.state;

import android.graphics.Bitmap;
import android.os.Looper;
import android.os.MessageQueue;
import android.util.Log;
import android.util.Pair;

import androidx.annotation.NonNull;

import com.sankuai.titans.adapter.base.white.CheckerContext;
import com.sankuai.titans.adapter.base.white.WhiteScreenChecker;

public class ScreenshotState extends AbsState {

    public ScreenshotState(StateMachine machine) {
        super(machine);
    }

    @Override
    public int getState() {
        return 4;
    }

    @Override
    @NonNull
    public State getNextState(@NonNull CheckerContext context) {
        // Even a good screenshot goes to CancelState when the strategy declines analysis.
        if (machine.isCanceled() || !context.getStrategy().shouldAnalyse()) {
            return new CancelState(machine);
        } else {
            return new AnalyseState(machine);
        }
    }

    @Override
    public void onState(@NonNull CheckerContext context) {
        super.onState(context);

        if (context.getActivityIfAvailable() == null) {
            machine.setCanceled(null, "activity is unavailable");
            machine.move();
            return;
        }

        if (machine.isCanceled()) {
            machine.move();
            return;
        }

        // Taken before the UI post, so idleWaitingTime covers both the post delay and the wait for
        // idle.
        final long idleWaitingStartTime = System.currentTimeMillis();

        context.getStrategy().executeOnUIThread(new Runnable() {
            @Override
            public void run() {
                // This is called before the handler is added, so the mark is in place before
                // queueIdle can first run.
                machine.startIdleWaiting();

                Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
                    @Override
                    public boolean queueIdle() {
                        // captureScreen always returns false, which removes the idle handler after
                        // its first run.
                        return captureScreen(idleWaitingStartTime, context);
                    }
                });
            }
        });
    }

    private boolean captureScreen(long idleWaitingStartTime, @NonNull CheckerContext context) {
        // When the machine refuses the idle step, the method returns without moving.
        if (!machine.tryOnIdle()) {
            return false;
        } else if (machine.isCanceled()) {
            // Transitions from here go through the machine's executor, not the UI thread.
            machine.moveOnExecutor();
            return false;
        }

        context.addTag("idleWaitingTime", System.currentTimeMillis() - idleWaitingStartTime);

        // Measures only the strategy's shouldScreenshot decision.
        long shouldScreenshotStartTime = System.currentTimeMillis();
        if (!context.getStrategy().shouldScreenshot()) {
            machine.setCanceled(null, "should not screenshot");
            machine.moveOnExecutor();
            return false;
        }

        context.addTag("shouldScreenshotCost", System.currentTimeMillis() - shouldScreenshotStartTime);

        try {
            final Pair<Float, Float> scale = context.getStrategy().getScreenshotScale();
            final Float scaleX = scale.first;
            final Float scaleY = scale.second;
            // Each scale must be non-null and within 0 to 1. For example, 0.5 passes and 1.2
            // cancels.
            if (scaleX == null || scaleX < 0 || scaleX > 1 || scaleY == null || scaleY < 0 || scaleY > 1) {
                machine.setCanceled(null, "invalid scale");
                machine.moveOnExecutor();
                return false;
            }

            final long screenShotStartTime = System.currentTimeMillis();

            ScreenshotTaker.capture(context.getActivityIfAvailable(),
                    scale.first,
                    scale.second,
                    new ScreenshotTaker.BitmapCallback() {
                        @Override
                        public void onBitmap(Bitmap bitmap) {
                            long screenShotCost = System.currentTimeMillis() - screenShotStartTime;
                            context.addTag("screenShotDuration", screenShotCost);

                            // A null bitmap from either capture path becomes a cancel, so
                            // AnalyseState is skipped.
                            if (bitmap == null) {
                                machine.setCanceled(null, "fail to take screenshot: get null");
                            } else {
                                machine.setScreenshot(bitmap);
                                context.Logger().info(WhiteScreenChecker.TAG, "screenshot: scale=" + scale + " w=" + bitmap.getWidth() + " h=" + bitmap.getHeight());
                            }
                            // Each callback outcome advances the machine once.
                            machine.moveOnExecutor();
                        }
                    }
            );
        } catch (Throwable e) {
            // A throw anywhere in the scale or capture step becomes a cancel that carries the
            // stack trace.
            machine.setCanceled(null, "fail to take screenshot: " + Log.getStackTraceString(e));
            machine.moveOnExecutor();
        }

        return false;
    }
}
