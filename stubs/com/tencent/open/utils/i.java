// Stand-in for the QQ open SDK's install check: whether the QQ app is installed.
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
}
