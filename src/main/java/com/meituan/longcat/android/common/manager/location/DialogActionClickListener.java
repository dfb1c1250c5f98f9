/*
 * Handles clicks for two different dialogs, and kind decides which role each of the three untyped
 * fields plays. With kind 0, host is the LocationPermissionManager, payload the FragmentActivity
 * and anchor the Dialog: the dialog is dismissed and the system location permission request is
 * started. Any other kind treats host as a ConversationActivity, payload as a PopupWindow and
 * anchor as an ImageView. It then opens the popup's target page, hides the full-screen overlay and
 * clears the image loaded into the view.
 */
package com.meituan.longcat.android.common.manager.location;

import android.app.Dialog;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.meituan.longcat.android.R;
import com.meituan.longcat.android.common.knb.LongCatKNBActivity;
import com.meituan.longcat.android.conversation.ConversationActivity;
import com.meituan.longcat.android.net.models.appconfig.PopupWindow;
import com.meituan.longcat.android.utils.DialogUtil;
import com.meituan.longcat.android.utils.LogUtil;
import com.meituan.longcat.android.utils.StatisticsUtils;
import com.sankuai.xm.base.util.TextUtils;

public final class DialogActionClickListener implements View.OnClickListener {
    public final int kind; // 0 = location, otherwise popup
    /**
     * The fields are cast in onClick before any work or try block, so objects that don't match
     * kind make the cast throw out of the click handler.
     */
    public final Object host;
    public final Object payload;
    public final Object anchor;

    public DialogActionClickListener(Object host, Object payload, Object anchor, int kind) {
        this.kind = kind;
        this.host = host;
        this.payload = payload;
        this.anchor = anchor;
    }

    public void onClick(View view) {
        switch (kind) {
            case 0: {
                LocationPermissionManager manager = (LocationPermissionManager) host;
                FragmentActivity activity = (FragmentActivity) payload;
                Dialog dialog = (Dialog) anchor;
                // With a null activity the click does nothing, and the dialog stays open.
                if (activity != null) {
                    LogUtil.logWithTag("LocationPermissionManager",
                            "popLocationExplainDialog | user clicked permit, request permission");
                    // Dismissing first means the dialog is gone whatever the permission request
                    // does next.
                    DialogUtil.dismiss(dialog);
                    manager.requestLocationPermission(activity);
                }
                break;
            }
            default: {
                ConversationActivity activity = (ConversationActivity) host;
                PopupWindow local = (PopupWindow) payload;
                ImageView img = (ImageView) anchor;
                // Any Throwable here is logged, then the overlay is hidden and the image cleared.
                try {
                    String u = local.actionUrl;
                    if (!TextUtils.isEmpty(u)) {
                        Uri uri = Uri.parse(u);
                        // The page opened is the url query parameter, not actionUrl itself. For
                        // example, an actionUrl whose query reads url=X&notitlebar=true opens X
                        // without a title bar. Without notitlebar the flag is false.
                        String t = uri.getQueryParameter("url");
                        boolean nb = uri.getBooleanQueryParameter("notitlebar", false);
                        LongCatKNBActivity.openUrlWithNotitlebarFlag(activity, t, nb);
                        // On the normal path the overlay is hidden only when a target was opened;
                        // with an empty actionUrl only the image is cleared.
                        activity.findViewById(R.id.full_screen_overlay).setVisibility(View.GONE);
                        StatisticsUtils.logClick(
                                activity,
                                "b_smartassistant_m4ev6ks7_mc",
                                "c_smartassistant_gmxwrk7s");
                    }
                    Glide.clear(img);
                } catch (Throwable e) {
                    LogUtil.logWithTag("DialogActionClickListener", "popup click failed: " + e);
                    // Cleanup has its own try because findViewById or Glide can throw again; a
                    // second failure is only logged.
                    try {
                        View overlay = activity.findViewById(R.id.full_screen_overlay);
                        if (overlay != null) {
                            overlay.setVisibility(View.GONE);
                        }
                        Glide.clear(img);
                    } catch (Throwable cleanupError) {
                        LogUtil.logWithTag("DialogActionClickListener",
                                "popup cleanup failed: " + cleanupError);
                    }
                }
                break;
            }
        }
    }

}
