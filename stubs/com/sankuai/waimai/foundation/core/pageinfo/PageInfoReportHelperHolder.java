// Stands in for the waimai foundation's page-info report helper: the error toasts show the message; nothing is reported.
package com.sankuai.waimai.foundation.core.pageinfo;

import android.app.Activity;

import com.sankuai.waimai.foundation.utils.SnackbarUtil;

public class PageInfoReportHelperHolder {
    public static Helper helper = new Helper();

    public static class Helper {
        public void showToast(Activity activity, String message, Throwable throwable) {
            SnackbarUtil.showSnackbar(activity, message, true);
        }

        public void showToast(Activity activity, int resId, Throwable throwable) {
            if (activity != null) {
                showToast(activity, activity.getString(resId), throwable);
            }
        }
    }
}
