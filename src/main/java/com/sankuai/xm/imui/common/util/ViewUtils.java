/*
 * Holds static view helpers: opening a link, detaching a view, batch visibility changes, a
 * permission prompt and a shared long-click listener. showPermissionDialog joins the names of
 * several permission string resources into one label. It then picks, by API level, a dialog that
 * leads to the app's settings page or a plain toast.
 */
package com.sankuai.xm.imui.common.util;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;

import com.sankuai.xm.base.util.ActivityUtils;
import com.sankuai.xm.base.util.CollectionUtils;
import com.sankuai.xm.base.util.ToastUtils;
import com.sankuai.xm.imui.R;
import com.sankuai.xm.imui.session.view.SafeDialog;

public class ViewUtils {

    public static boolean openLink(Context context, String linkAddress) {
        Intent intent = new Intent(Intent.ACTION_VIEW,
                android.net.Uri.parse(linkAddress));
        // The browsable category limits matches to activities that accept links; the result is
        // whatever startActivitySafely reports.
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        return ActivityUtils.startActivitySafely(context, intent, R.string.xm_sdk_open_link_fail);
    }

    public static void removeFromParent(View view) {
        // Null views and views whose parent is not a ViewGroup, including detached views, are left
        // untouched.
        if (null == view || !(view.getParent() instanceof ViewGroup)) {
            return;
        }
        ViewGroup group = (ViewGroup) view.getParent();
        group.removeView(view);
    }

    public static void setViewsVisibility(int visibility, View... views) {
        // Any int other than the three visibility constants is ignored silently.
        if (visibility != View.VISIBLE
                && visibility != View.INVISIBLE
                && visibility != View.GONE) {
            return;
        }
        if (CollectionUtils.isArrayEmpty(views)) {
            return;
        }
        for (View view : views) {
            // Null entries are skipped, and setVisibility runs only when the value changes.
            if (view != null && view.getVisibility() != visibility) {
                view.setVisibility(visibility);
            }
        }
    }

    public static void showPermissionDialog(final Context context, int... resIds) {
        StringBuilder permissions = new StringBuilder();
        for (int i = 0; i < resIds.length; i++) {
            permissions.append(context.getResources().getString(resIds[i]));
            // Separators give ids A, B, C the label "A、B和C", two ids "A和B", one id "A", and no ids
            // an empty string.
            if (i < resIds.length - 2) {
                permissions.append("、");
            } else if (i == resIds.length - 2) {
                permissions.append("和");
            }
        }

        String perStr = permissions.toString();
        // On API 23 and later the user is offered the app details settings page, addressed by a
        // package URI.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The joined label fills both placeholders of the format string.
            String hint = context.getString(R.string.xm_sdk_permission_long, perStr, perStr);
            new SafeDialog.Builder(context).setMessage(hint)
                    .setPositiveButton(R.string.xm_sdk_setting, new DialogInterface.OnClickListener() {
                        @Override
                        public final void onClick(DialogInterface dialogInterface, int i) {
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            intent.setData(Uri.fromParts("package", context.getPackageName(), null));
                            context.startActivity(intent);
                        }
                    })
                    .setNegativeButton(R.string.xm_sdk_btn_cancel, null).show();
        } else {
            ToastUtils.showToast(context, context.getString(R.string.xm_sdk_no_permission, perStr));
        }
    }

    public static final View.OnLongClickListener consumeLongClickListener = new View.OnLongClickListener() {
        @Override
        public final boolean onLongClick(View v) {
            // Returning true marks every long click as consumed.
            return true;
        }
    };
}
