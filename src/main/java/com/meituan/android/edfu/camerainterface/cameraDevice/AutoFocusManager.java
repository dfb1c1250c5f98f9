/*
 * Keeps an MtCamera refocusing in a loop. The constructor marks the manager supported only when
 * the current focus mode is "auto" or "macro", then starts the first autoFocus. Each camera
 * callback clears `focusing` and schedules an AsyncTask that sleeps `autoFocusDelay` milliseconds
 * and calls autoFocus again. `stop` sets `stopped`, cancels any pending task and cancels camera
 * focusing, which ends the loop. No method here clears `stopped`. State-changing methods
 * synchronize on the instance, because they run from the camera callback, the executor thread and
 * the caller.
 */
package com.meituan.android.edfu.camerainterface.cameraDevice;

import android.annotation.TargetApi;
import android.hardware.Camera;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;

import com.meituan.android.edfu.utils.StatisticsUtil;
import com.meituan.android.privacy.interfaces.MtCamera;
import com.sankuai.android.jarvis.Jarvis;

import java.util.ArrayList;
import java.util.concurrent.RejectedExecutionException;

final class AutoFocusManager implements Camera.AutoFocusCallback {

    public static final ArrayList focusModes = new ArrayList<String>(2);

    /**
     * A static delay in milliseconds, shared by every instance and read at each task's sleep.
     */
    public static long autoFocusDelay = 1000L;

    static {
        focusModes.add("auto");
        focusModes.add("macro");
    }

    public final MtCamera camera;
    public boolean supported = false;
    public boolean focusing;
    public boolean autoFocusRequested;
    public boolean stopped;
    public AsyncTask<?, ?, ?> autoFocusTask;

    public AutoFocusManager(MtCamera camera) {
        this.camera = camera;
        try {
            Camera.Parameters parameters = camera.getParameters();
            String currentFocusMode = parameters.getFocusMode();
            // When unsupported, autoFocus and stop leave the camera untouched, so no loop ever
            // starts.
            supported = focusModes.contains(currentFocusMode);
            if (!supported) {
                StatisticsUtil.getInstance().log("CameraManager", " AutoFocusManager autofocus false");
            }
            autoFocus();
        } catch (Exception e) {
            Log.d("AutoFocusManager", "Unexpected exception while cancelling focusing");
            StringBuilder report = new StringBuilder();
            report.append(" AutoFocusManager")
                    .append(e.getMessage());
            StatisticsUtil.getInstance().log("CameraManager", report.toString());
        }
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public final synchronized void scheduleAutoFocus() {
        if (!stopped) {
            // At most one pending task exists at a time. The field is cleared in autoFocus when
            // the task fires, which allows the next schedule.
            if (autoFocusTask == null) {
                AutoFocusTask newTask = new AutoFocusTask();
                try {
                    // If the executor rejects the task, the field stays null and nothing is
                    // queued. The loop resumes only when autoFocus is called again.
                    newTask.executeOnExecutor(Jarvis.obtainExecutor());
                    autoFocusTask = newTask;
                } catch (RejectedExecutionException ree) {
                    // ignore
                }
            }
        }
    }

    public final synchronized void autoFocus() {
        if (supported) {
            // Runs first so that a failure below can schedule a fresh task.
            autoFocusTask = null;
            // The `focusing` flag blocks a second camera.autoFocus call while one awaits its
            // onAutoFocus callback.
            if (!stopped && !focusing && camera != null) {
                autoFocusRequested = true;
                try {
                    // On a RuntimeException `focusing` stays false, and the retry comes from a
                    // delayed task.
                    this.camera.autoFocus(this);
                    focusing = true;
                } catch (RuntimeException re) {
                    // retry later
                    scheduleAutoFocus();
                }
            }
        }
    }

    public final synchronized void stop() {
        stopped = true;
        autoFocusRequested = false;
        if (supported && (camera != null)) {
            // Reentrant; the monitor is already held by this synchronized method.
            synchronized (this) {
                if (autoFocusTask != null) {
                    if (autoFocusTask.getStatus() != AsyncTask.Status.FINISHED) {
                        // cancel(true) interrupts the sleeping task. doInBackground swallows the
                        // interrupt and calls autoFocus, which does nothing because `stopped` is
                        // already true.
                        autoFocusTask.cancel(true);
                    }
                    autoFocusTask = null;
                }
            }
            try {
                this.camera.cancelAutoFocus();
            } catch (RuntimeException re) {
                Log.w("AutoFocusManager", "Unexpected exception while cancelling focusing", re);
            }
        }
    }

    @Override
    public final synchronized void onAutoFocus(boolean success, Camera theCamera) {
        // Ignores `success`: every callback schedules the next cycle.
        focusing = false;
        scheduleAutoFocus();
    }

    public final class AutoFocusTask extends AsyncTask<Object, Object, Object> {

        @Override
        public final Object doInBackground(Object... voids) {
            try {
                // Runs on the Jarvis executor thread. The following autoFocus call waits for this
                // instance's monitor.
                Thread.sleep(autoFocusDelay);
            } catch (InterruptedException e) {
                // continue
            }
            autoFocus();
            return null;
        }
    }

}
