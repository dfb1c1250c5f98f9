// Stand-in for the QQ open SDK's install checks: whether QQ (or a given package) is installed, and its version.
package com.tencent.open.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class i {
    public static boolean i(Context context) {
        try {
            context.getPackageManager().getPackageInfo("com.tencent.mobileqq", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** The installed version name of the given package; null when it is not installed. */
    public static String e(Context context, String packageName) {
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /** Compares the installed QQ's version with the given one (dotted numbers): -1 when older or not installed, 0 equal, 1 newer. */
    public static int j(Context context, String version) {
        String installed = e(context, "com.tencent.mobileqq");
        if (installed == null) {
            return -1;
        }
        String[] a = installed.split("\\."), b = version.split("\\.");
        for (int n = 0; n < Math.max(a.length, b.length); n++) {
            int x, y;
            try {
                x = n < a.length ? Integer.parseInt(a[n].trim()) : 0;
                y = n < b.length ? Integer.parseInt(b[n].trim()) : 0;
            } catch (NumberFormatException ex) {
                return -1;
            }
            if (x != y) {
                return x < y ? -1 : 1;
            }
        }
        return 0;
    }
}
