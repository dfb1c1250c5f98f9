/*
 * Gathers the device, app-version and scene details for one render environment from a Builder. The
 * constructor also fills DisplayMetricsHelper's shared static display metrics, but only the first
 * time any environment is built. It then reads the package version, pads it into a fixed-width
 * form and derives two feature flags from remote config. getDeviceLevel is a separate static
 * helper that turns the device tier into a text label.
 */
package com.sankuai.waimai.machpro;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.meituan.android.singleton.ContextSingleton;
import com.meituan.metrics.util.DeviceUtil;
import com.sankuai.waimai.mach.MachConfigUtils;
import com.sankuai.waimai.machpro.base.MachMap;
import com.sankuai.waimai.machpro.util.DisplayMetricsHelper;

public class MPEnvironment {
    public String bizKey;
    public String versionName;
    public String paddedVersion;
    public String platform;
    public String osVersion;
    public String sceneName;
    public MachMap machMap;
    public String deviceInfo;
    public boolean configEnabled;
    public boolean displayTagEnabled;
    public boolean jsThreadEnabled;

    /**
     * Copies the plain Builder fields and derives the rest. builder.context must not be null,
     * because it is used for display metrics, package lookup and config reads.
     */
    public MPEnvironment(Builder builder) {
        Context context = builder.context;
        // The static metrics are set only once per process, so later environments reuse the first
        // context's metrics and backup.
        if (DisplayMetricsHelper.displayMetrics == null) {
            DisplayMetricsHelper.context = context;
            DisplayMetricsHelper.displayMetrics = context.getResources().getDisplayMetrics();
            // 备份一份带有屏幕真实尺寸的显示参数
            DisplayMetrics displayMetricsBackupData = new DisplayMetrics();
            displayMetricsBackupData.setTo(DisplayMetricsHelper.displayMetrics);
            ((WindowManager) context.getSystemService("window")).getDefaultDisplay().getRealMetrics(displayMetricsBackupData);
            DisplayMetricsHelper.displayMetricsBackup = displayMetricsBackupData;
        }

        // If the package lookup throws, info stays null, and deviceInfo, versionName and
        // paddedVersion are left null.
        PackageInfo info = null;
        try {
            info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // 使用品牌名和机型拼接, 用"@"分割品牌和型号
            deviceInfo = Build.BRAND + "@" + Build.MODEL;
        } catch (PackageManager.NameNotFoundException e) {
        }

        if (info != null && !TextUtils.isEmpty(info.versionName)) {
            String name = info.versionName;
            String padded;
            if (TextUtils.isEmpty(name)) {
                padded = "";
            } else {
                // 形如 x.y.z 的版本号, 次版本号和修订号各补零到四位
                StringBuilder sb = new StringBuilder();
                String[] parts = name.split("\\.");
                // Only a version with exactly three dot-separated parts is padded; any other shape
                // leaves the builder empty, so paddedVersion becomes "".
                if (parts != null && parts.length == 3) {
                    sb.append(parts[0]);
                    if (parts[1] != null) {
                        // A part of four or more characters gets no zeros. For example, "12.3.45"
                        // gives "12" + "0003" + "0045" = "1200030045".
                        int padding = 4 - parts[1].length();
                        if (padding > 0) {
                            sb.append("0000".substring(0, padding));
                        }
                        sb.append(parts[1]);
                    }
                    if (parts[2] != null) {
                        int padding = 4 - parts[2].length();
                        if (padding > 0) {
                            sb.append("0000".substring(0, padding));
                        }
                        sb.append(parts[2]);
                    }
                }
                padded = sb.toString();
            }
            paddedVersion = padded;
            versionName = info.versionName;
        }
        bizKey = builder.bizKey;
        platform = "android";
        // Joins the SDK level string and the release name, for example "28_9".
        osVersion = Build.VERSION.SDK + "_" + Build.VERSION.RELEASE;
        sceneName = builder.sceneName;

        configEnabled = builder.configEnabled;
        // Both remote flags are forced off when configEnabled is false. When the config has no
        // entry, display_tag defaults to true and js_thread to false.
        displayTagEnabled = configEnabled && MachConfigUtils.getBooleanConfig(context, "mach_pro", "display_tag", true);

        jsThreadEnabled = configEnabled && MachConfigUtils.getBooleanConfig(context, "mach_pro", "js_thread", false);
    }

    public static class Builder {
        public String sceneName;
        public Context context;
        public String bizKey;
        public boolean configEnabled;

    }

    /**
     * Any level other than the three known ones, including null, maps to "UN_KNOW".
     */
    public static String getDeviceLevel() {
        DeviceUtil.LEVEL level = DeviceUtil.getDeviceLevel(ContextSingleton.context);
        if (level == DeviceUtil.LEVEL.HIGH) {
            return "HIGH";
        } else if (level == DeviceUtil.LEVEL.MIDDLE) {
            return "MIDDLE";
        } else if (level == DeviceUtil.LEVEL.LOW) {
            return "LOW";
        } else {
            return "UN_KNOW";
        }
    }
}
