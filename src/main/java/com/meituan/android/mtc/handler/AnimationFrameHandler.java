/*
 * Paces animation-frame notifications to native code from Choreographer vsync callbacks, passing
 * each frame time in microseconds to NativeBridge.notifyAnimationFrame under this handler's tag.
 * On displays of 65 Hz or more it throttles output to about 60 Hz: a vsync is either dropped or
 * its notification is sent later from a single-thread executor after a sleep. lastFrameTimeNanos
 * holds the time of the last sent or scheduled frame and drives that choice. doFrame re-posts
 * itself only while paused is false, and nothing here posts the first callback, so a caller must
 * clear paused and post it.
 */
package com.meituan.android.mtc.handler;

import android.content.Context;
import android.util.Log;
import android.view.Choreographer;
import android.view.Display;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.meituan.android.mtc.MTCContextProvider;
import com.meituan.android.mtc.NativeBridge;
import com.sankuai.android.jarvis.Jarvis;
import com.sankuai.android.jarvis.JarvisThreadPriority;

import java.util.concurrent.ExecutorService;

public class AnimationFrameHandler implements Choreographer.FrameCallback {

    public final boolean throttled;
    @NonNull
    public final String tag;
    @NonNull
    public final ExecutorService executor;
    public boolean highRefreshRate;
    public long frameIntervalNanos;
    public long lastFrameTimeNanos;
    public boolean paused;
    public int frameCounter = 0;

    public WindowManager windowManager;

    public AnimationFrameHandler(String tag) {
        this.executor = Jarvis.newSingleThreadExecutor("MGCChoreographer", JarvisThreadPriority.PRIORITY_HIGH);
        this.tag = tag;
        this.lastFrameTimeNanos = System.nanoTime();
        this.throttled = true;
        // Default 60 Hz interval, which updateRefreshRate replaces a few lines later.
        this.frameIntervalNanos = 1000000000L / 60;

        Context context = MTCContextProvider.getInstance().context;
        this.windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        updateRefreshRate();
        this.paused = true;
    }

    public final void updateRefreshRate() {
        Display display = windowManager.getDefaultDisplay();
        float refreshRate = display.getRefreshRate();
        // For example, 90 Hz gives 1e9 / 90 = 11,111,111 ns, and 120 Hz gives 8,333,333 ns.
        this.frameIntervalNanos = (long) (1000000000L / refreshRate);
        this.highRefreshRate = refreshRate >= 65;
    }

    public final void notifyFrame(long currentFrameTimeNanos) {
        // Nanoseconds are divided by 1000, so native code receives microseconds.
        NativeBridge.getInstance().notifyAnimationFrame(tag, currentFrameTimeNanos / 1000);
        lastFrameTimeNanos = currentFrameTimeNanos;
    }

    @Override
    public final void doFrame(long currentFrameTimeNanos) {
        if (lastFrameTimeNanos == 0) {
            lastFrameTimeNanos = currentFrameTimeNanos;
        }

        if (throttled) {
            // The refresh rate is re-read on the first frame and then every 600 frames, which is
            // about every 10 s at 60 Hz, so display-mode changes are picked up without querying
            // the display on each vsync.
            if (frameCounter % 600 == 0) {
                updateRefreshRate();
                frameCounter = 0;
            }
            frameCounter++;
        }

        // Throttling applies only when the display is faster than 60 Hz; otherwise every vsync is
        // forwarded immediately.
        if (highRefreshRate && throttled && frameIntervalNanos < 1000000000L / 60) {
            if (currentFrameTimeNanos >= lastFrameTimeNanos) {
                //时间差超过实时帧时间，就把时间修正后抛帧
                if (currentFrameTimeNanos - lastFrameTimeNanos + frameIntervalNanos >= 1000000000L / 60) {
                    // Worked case at 120 Hz with last = 0: a vsync at 8,333,333 ns passes the
                    // check above (8,333,333 + 8,333,333 ≥ 16,666,666), so delay = 16,666,666 −
                    // 8,333,333 = 8,333,333 and the frame is scheduled for 16,666,666 ns; the
                    // vsync at that time then fails the check and is dropped.
                    final long delay = lastFrameTimeNanos + 1000000000L / 60 - currentFrameTimeNanos;
                    if (delay <= 0) {
                        notifyFrame(currentFrameTimeNanos);
                    } else {
                        try {
                            // lastFrameTimeNanos is moved to the scheduled time before the task is
                            // queued, so the following vsyncs are measured against the delayed
                            // frame and not against this vsync.
                            lastFrameTimeNanos = currentFrameTimeNanos + delay;
                            executor.execute(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        // The delay is split into milliseconds and leftover
                                        // nanoseconds, e.g. 8,333,333 ns sleeps 8 ms plus 333,333
                                        // ns.
                                        Thread.sleep(delay / 1000000, (int) (delay % 1000000));
                                        NativeBridge.getInstance().notifyAnimationFrame(tag, (currentFrameTimeNanos + delay) / 1000);
                                    } catch (Exception e) {
                                        // If the sleep is interrupted or the call fails, the frame
                                        // is still sent with the original vsync time, so native
                                        // code does not lose it.
                                        NativeBridge.getInstance().notifyAnimationFrame(tag, currentFrameTimeNanos / 1000);
                                        Log.e("AnimationFrameHandler", "doFrame. run exception " + e);
                                    }
                                }
                            });
                        } catch (Exception ee) {
                            // If the executor refuses the task, the frame is sent right away
                            // instead.
                            notifyFrame(currentFrameTimeNanos);
                            Log.e("AnimationFrameHandler", "doFrame. execute exception " + ee);
                        }
                    }
                }
            } else {
                // The current time is before the last one, so a frame delayed to that time is
                // still pending and this one is dropped.
            }
        } else {
            // 获取到新的时间
            notifyFrame(currentFrameTimeNanos);
        }

        // Choreographer callbacks fire once, so the handler must re-register each frame to keep
        // receiving vsyncs until paused is set.
        if (!paused) {
            Choreographer.getInstance().postFrameCallback(this);
        }

    }
}
