/*
 * Checks that the activity an intent resolves to belongs to an app signed like the calling app; an
 * intent that resolves to nothing yields false.
 */
package com.dianping.base.push.pushservice.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

public class IntentUtil {

    public static boolean isTrustedActivity(Context context, Intent intent) {
        PackageManager pm = context.getPackageManager();
        ResolveInfo resolveInfo = pm.resolveActivity(intent, 0);
        if (resolveInfo == null) {
            return false;
        }
        // Signatures are compared by uid, not package name.
        int targetUid = resolveInfo.activityInfo.applicationInfo.uid;
        return pm.checkSignatures(context.getApplicationInfo().uid, targetUid) == PackageManager.SIGNATURE_MATCH;
    }
}
