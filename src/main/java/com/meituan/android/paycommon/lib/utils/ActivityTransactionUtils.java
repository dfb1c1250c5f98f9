/*
 * Decides whether an Activity may still be used: it is unusable when null, finishing, or a
 * BaseActivity flagged as destroyed.
 */
package com.meituan.android.paycommon.lib.utils;

import android.app.Activity;

import com.meituan.android.paybase.activity.BaseActivity;

public final class ActivityTransactionUtils {

    /**
     * 判断Activity是否为非法Activity,此Activity不应该被使用。
     */
    public static boolean isActivityUnusable(Activity activity) {
        // The destroyed flag is read only for BaseActivity subclasses; any other activity is
        // judged by null and isFinishing alone.
        return activity == null || activity.isFinishing() || (activity instanceof BaseActivity && ((BaseActivity) activity).destroyed);
    }

}
