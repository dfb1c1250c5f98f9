/*
 * Dialog button listener that acts on the activity it was given. A choice of 0 finishes that
 * activity, and any other value opens the system app-details settings page for the activity's own
 * package.
 */
package com.meituan.passport.bindphone;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * 弹窗点击事件
 */
public final class DialogActionClickListener implements DialogInterface.OnClickListener {

    /**
     * 结束当前页面的行为
     */
    private static final int CANCEL = 0;

    public final Activity activity;
    public final int choice;

    public DialogActionClickListener(Activity activity, int choice) {
        this.choice = choice;
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Only CANCEL is matched, so every other choice value takes the settings branch.
        switch (choice) {
            case CANCEL:
                skip(this.activity);
                break;
            default:
                gotoAppSettings(this.activity);
                break;
        }
    }

    private void skip(Activity activity) {
        activity.finish();
    }

    private void gotoAppSettings(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The package URI names this app, so the settings screen opens on its own details page;
        // the result returns to the activity with request code 1.
        Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
        intent.setData(uri);
        activity.startActivityForResult(intent, 1);
    }
}
