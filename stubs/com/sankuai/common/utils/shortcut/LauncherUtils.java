// Stand-in for the shortcut library's launcher queries: the home app's class and its shortcut table uri, with a support cache.
package com.sankuai.common.utils.shortcut;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;


import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class LauncherUtils {
    public static final Map<String, Boolean> supportCache = new ConcurrentHashMap<>();

    private static ResolveInfo home(Context context) {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
        return context.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
    }

    public static String getLauncherClassName(Context context) {
        ResolveInfo info = home(context);
        return info == null || info.activityInfo == null ? null : info.activityInfo.name;
    }

    public static Uri getLauncherContentUri(Context context) {
        ResolveInfo info = home(context);
        String pkg = info == null || info.activityInfo == null ? "com.android.launcher3" : info.activityInfo.packageName;
        return Uri.parse("content://" + pkg + ".settings/favorites?notify=true");
    }

    /** Launchers take the install-shortcut broadcast when the app holds its permission. */
    public static boolean canCreateShortcut(Context context) {
        return context.checkCallingOrSelfPermission("com.android.launcher.permission.INSTALL_SHORTCUT")
                == PackageManager.PERMISSION_GRANTED;
    }
}
