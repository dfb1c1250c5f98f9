/*
 * Shows a one-time snackbar in an activity when a local broadcast carries a non-empty message. The
 * activity is held weakly, so the receiver never keeps it alive. On the first broadcast that
 * arrives while the activity exists and is not finishing, the receiver unregisters itself from
 * LocalBroadcastManager before reading the extras.
 */
package com.sankuai.android.share.keymodule.SharePanel;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.sankuai.android.share.common.util.ImageUtil;
import com.sankuai.meituan.android.ui.widget.SnackbarBuilder;

import java.lang.ref.WeakReference;

public class ShareBroadcastReceiver extends BroadcastReceiver {

    public WeakReference<Activity> activityRef;

    public ShareBroadcastReceiver(Activity activity) {
        activityRef = new WeakReference<>(activity);
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        Activity activity = activityRef.get();
        // If the activity is gone or finishing, nothing is shown and the receiver stays
        // registered.
        if (activity != null && !activity.isFinishing()) {
            LocalBroadcastManager.getInstance(activity).unregisterReceiver(this);
            if (intent == null) {
                return;
            }
            String message = intent.hasExtra("message") ? intent.getStringExtra("message") : "";
            boolean showBottom = intent.hasExtra("showBottom") ? intent.getBooleanExtra("showBottom", false) : false;
            if (TextUtils.isEmpty(message)) {
                return;
            }
            SnackbarBuilder snackbarBuilder = new SnackbarBuilder(activity, message, -1);
            // With showBottom the snackbar sits centered at the bottom, lifted by a 50dp bottom
            // margin; otherwise it is centered with no margin.
            snackbarBuilder.setGravity(showBottom ? Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM : Gravity.CENTER);
            snackbarBuilder.setMargins2(0, 0, 0, showBottom ? ImageUtil.dpToPx(context, 50.0F) : 0);
            snackbarBuilder.show();
        }
    }
}
