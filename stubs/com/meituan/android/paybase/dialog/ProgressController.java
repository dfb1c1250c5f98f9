// Stands in for the pay base's per-activity progress indicator: a progress dialog shown while a request or load runs.
package com.meituan.android.paybase.dialog;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Looper;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.WeakHashMap;

public final class ProgressController {
    private static final Map<Activity, ProgressController> CONTROLLERS = new WeakHashMap<>();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /** Hides the progress after this many milliseconds when above 0. */
    public long timeout;

    private final WeakReference<Activity> activityRef;
    private ProgressDialog dialog;
    private ProgressMode mode;
    private final Runnable timeoutHide = this::hide;

    private ProgressController(Activity activity) {
        activityRef = new WeakReference<>(activity);
    }

    public static synchronized ProgressController of(Activity activity) {
        ProgressController controller = CONTROLLERS.get(activity);
        if (controller == null) {
            controller = new ProgressController(activity);
            if (activity != null) {
                CONTROLLERS.put(activity, controller);
            }
        }
        return controller;
    }

    public static ProgressController from(Activity activity) {
        return of(activity);
    }

    public ProgressController prepare() {
        timeout = 0;
        return this;
    }

    public void show() {
        show(ProgressMode.REQUEST);
    }

    public void show(ProgressMode mode) {
        Activity activity = activityRef.get();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        this.mode = mode;
        if (dialog == null) {
            dialog = new ProgressDialog(activity);
            dialog.setCancelable(false);
        }
        if (!dialog.isShowing()) {
            dialog.show();
        }
        MAIN.removeCallbacks(timeoutHide);
        if (timeout > 0) {
            MAIN.postDelayed(timeoutHide, timeout);
        }
    }

    public void hide() {
        MAIN.removeCallbacks(timeoutHide);
        if (dialog != null && dialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (RuntimeException e) {
                // the window is already gone
            }
        }
        mode = null;
    }

    /** Hides the progress whatever mode showed it. */
    public void dismiss() {
        hide();
    }

    /** Hides the progress when it was shown for this mode. */
    public void dismiss(ProgressMode mode) {
        if (this.mode == null || this.mode == mode) {
            hide();
        }
    }
}
