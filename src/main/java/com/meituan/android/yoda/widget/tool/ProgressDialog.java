/*
 * Wraps an AlertDialog as a loading indicator that is shown through a main-looper Handler rather
 * than directly. A message with what 11 shows the dialog, and dismiss removes any pending 11
 * before hiding it, so a dismiss that arrives before the message is handled cancels the show. The
 * Activity is held only weakly, so a pending message does not keep it reachable. The builders hold
 * the activity, a container layout and an AlertDialog.Builder, and IOSBuilder fills the container
 * with the progress layout.
 */
package com.meituan.android.yoda.widget.tool;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatTextView;

import com.meituan.android.yoda.R;
import com.meituan.android.yoda.util.Utils;
import com.meituan.android.yoda.util.ViewUtil;

import java.lang.ref.WeakReference;

public final class ProgressDialog {
    public AlertDialog dialog;
    public WeakReference<Activity> activityRef;

    // message 11 shows the dialog while the activity is still alive
    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public final void handleMessage(Message msg) {
            // The isShowing check keeps repeated 11 messages from calling show on a dialog that is
            // already visible.
            if (msg.what == 11 && !isShowing()) {
                try {
                    Activity activity = activityRef.get();
                    if (activity != null && !ViewUtil.isActivityGone(activity)) {
                        dialog.show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }
    };

    public ProgressDialog(AlertDialog dialog, Activity activity) {
        this.dialog = dialog;

        // Outside touches never close the dialog, so it stays until it is dismissed or cancelled
        // another way.
        dialog.setCanceledOnTouchOutside(false);
        activityRef = new WeakReference<>(activity);
    }

    /**
     * Returns true only when a visible dialog was actually hidden. A pending show is cancelled in
     * either case.
     */
    public final boolean dismiss() {
        handler.removeMessages(11);
        if (isShowing()) {
            dialog.dismiss();
            return true;
        }
        return false;
    }

    public final boolean isShowing() {
        return dialog.isShowing();
    }

    /**
     * Shared state for builders; subclasses fill in container and dialogBuilder from the activity.
     */
    public abstract static class Builder {
        public AppCompatTextView textView;
        public LinearLayout container;
        public Activity activity;
        public AlertDialog.Builder dialogBuilder;

        public Builder(Activity activity) {
            this.activity = activity;
        }
    }

    public static class HorizontalBuilder extends Builder {
        public static final int largeSpacing = (int) Utils.dp2px(30f);
        public static final int smallSpacing = (int) Utils.dp2px(20f);

        protected HorizontalBuilder() {
            super(null);
        }
    }

    public static class IOSBuilder extends Builder {
        static {
            Utils.dp2px(30f);
            Utils.dp2px(15f);
            Utils.dp2px(10f);
        }

        /**
         * The vertical, horizontally centred container becomes the whole dialog view.
         */
        public IOSBuilder(Activity activity) {
            super(activity);
            container = new LinearLayout(this.activity);
            container.setOrientation(LinearLayout.VERTICAL);
            container.setGravity(Gravity.CENTER_HORIZONTAL);
            dialogBuilder = new AlertDialog.Builder(activity, R.style.YodaAlertDialogStyle_IOSLoading)
                    .setCancelable(true)
                    .setView(container);

            // Inflated with no parent, so the layout's own root params are dropped and the
            // WRAP_CONTENT params below apply when it is added.
            ViewGroup content = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.yoda_layout_progress, null);

            LinearLayout.LayoutParams contentLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            container.addView(content, contentLp);
        }

    }
}
