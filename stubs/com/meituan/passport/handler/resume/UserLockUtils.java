// Stand-in for the passport SDK's locked-account helper: shows the server's lock message in a dialog (the unlock pages are the maker's server's).
package com.meituan.passport.handler.resume;

import android.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

public class UserLockUtils {
    public static void showUserLockDialog(FragmentActivity activity, int code, String message, int source) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
