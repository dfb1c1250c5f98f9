// Stands in for the IM SDK's toast helper: a plain Android toast (the icon is not drawn).
package com.sankuai.xm.base.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {
    public static void showToast(Context context, String text, Integer iconRes, int duration) {
        if (context != null && !TextUtils.isEmpty(text)) {
            Toast.makeText(context.getApplicationContext(), text, duration).show();
        }
    }

    public static void showToast(Context context, String text) {
        showToast(context, text, null, Toast.LENGTH_SHORT);
    }

    public static void c(Context context, String text) {
        showToast(context, text, null, Toast.LENGTH_SHORT);
    }
}
