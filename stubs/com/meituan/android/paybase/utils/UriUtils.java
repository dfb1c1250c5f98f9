// Stands in for the pay SDK's link opener: opens a url with an ACTION_VIEW intent.
package com.meituan.android.paybase.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

public final class UriUtils {
    private UriUtils() {
    }

    private static Intent intent(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.setPackage(context.getPackageName());
        return intent;
    }

    public static void openUri(Context context, String url, boolean newPage) {
        if (context == null || TextUtils.isEmpty(url)) {
            return;
        }
        try {
            Intent intent = intent(context, url);
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        } catch (Exception e) {
            // no page takes this url
        }
    }

    public static void openUrl(Context context, String url, boolean newPage) {
        openUri(context, url, newPage);
    }

    public static void openForResult(Activity activity, String url, int requestCode) {
        if (activity == null || TextUtils.isEmpty(url)) {
            return;
        }
        try {
            activity.startActivityForResult(intent(activity, url), requestCode);
        } catch (Exception e) {
            // no page takes this url
        }
    }
}
