package com.meituan.longcat.android.utils;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;

import com.meituan.longcat.android.R;

/**
 * The app's small dialogs (notification switch, location explanation): each inflates its layout,
 * hands the view and dialog to the caller's ViewConfigCallback, which binds the buttons, and shows.
 */
public final class DialogUtil {

    /** Binds a dialog's buttons once its view is made. */
    public interface ViewConfigCallback {
        void onViewCreated(View view, Dialog dialog);
    }

    private DialogUtil() {
    }

    public static Dialog showNotificationDialog(Activity activity, ViewConfigCallback callback, boolean cancelable) {
        return show(activity, R.layout.dialog_notification, callback, cancelable);
    }

    public static Dialog showLocationExplainDialog(Activity activity, ViewConfigCallback callback, boolean cancelable) {
        return show(activity, R.layout.dialog_location_explain, callback, cancelable);
    }

    private static Dialog show(Activity activity, int layout, ViewConfigCallback callback, boolean cancelable) {
        if (activity == null || activity.isFinishing()) {
            return null;
        }
        Dialog dialog = new Dialog(activity);
        View view = LayoutInflater.from(activity).inflate(layout, null);
        dialog.setContentView(view);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelable);
        if (callback != null) {
            callback.onViewCreated(view, dialog);
        }
        dialog.show();
        return dialog;
    }

    public static void dismiss(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public static void dismissDialog(Dialog dialog) {
        dismiss(dialog);
    }
}
