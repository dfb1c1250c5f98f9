package com.sankuai.common.utils.permissionner;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Build;

import androidx.annotation.NonNull;

import java.lang.reflect.Method;

class NotchUtils {

    /**
     * Returns the pixel offset that moves a top-anchored dialog clear of the notch. It is 0 for a
     * null activity, outside API 26–27, or when any lookup throws.
     */
    public static int getNotchHeight(Activity activity) {
        if (activity == null) {
            return 0;
        }
        int notchHeight = 0;
        if (Build.VERSION.SDK_INT >= 26 && Build.VERSION.SDK_INT <= 27){
            try {
                int flags = activity.getWindow().getAttributes().flags;
                // only a full-screen window on a notched device is shifted by the status bar height
                if ((flags & 0x400) == 1024 && hasNotch(activity)) {
                    int resourceId = activity.getResources().getIdentifier("status_bar_height","dimen","android");
                    if (resourceId > 0) {
                        notchHeight = activity.getResources().getDimensionPixelSize(resourceId);
                    }
                }
            }catch (Throwable ignored){
            }
        }
        return notchHeight;
    }

    public static boolean hasNotch(@NonNull Context context) {
        // Only Xiaomi and Vivo devices are probed, and any other maker reports no notch. Both
        // probes use reflection on platform-internal classes, so a failed load or invoke falls
        // through to false.
        String manufacturer = Build.MANUFACTURER.toLowerCase();
        switch (manufacturer) {
            case "xiaomi":
                try {
                    ClassLoader cl = context.getClassLoader();
                    @SuppressLint("PrivateApi")
                    Class<?> SystemProperties = cl.loadClass("android.os.SystemProperties");
                    Method get = SystemProperties.getMethod("getInt", String.class, int.class);
                    // The default 0 covers a missing property, so only an explicit 1 counts as a
                    // notch.
                    int result = (int) get.invoke(SystemProperties, "ro.miui.notch", 0);
                    return result == 1;
                } catch (Throwable ignored) {
                }
                break;
            case "vivo":
                try {
                    ClassLoader cl = context.getClassLoader();
                    Class<?> FtFeature = cl.loadClass("android.util.FtFeature");
                    if (FtFeature != null) {
                        Method get = FtFeature.getMethod("isFeatureSupport", int.class);
                        return (boolean) get.invoke(FtFeature, 0x00000020);
                    }
                } catch (Throwable ignored) {
                }
                break;
        }
        return false;
    }
}
