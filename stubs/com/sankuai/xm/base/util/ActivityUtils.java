// Stands in for the IM SDK's activity helper: starts an activity, or toasts the given text when none takes the intent.
package com.sankuai.xm.base.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

public class ActivityUtils {
    public static boolean startActivitySafely(Context context, Intent intent, int failTextId) {
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, failTextId, Toast.LENGTH_SHORT).show();
            return false;
        }
    }
}
