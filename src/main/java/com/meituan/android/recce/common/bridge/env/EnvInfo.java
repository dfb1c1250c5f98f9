/*
 * Snapshot of device, app and screen values, gathered once at construction for the env bridge
 * call. Width and height are converted from pixels to density-independent units by dividing by the
 * shared ScreenUtils density. Those metrics are first initialised from the global config context
 * when they are still zero or null. The user id comes from the configured app env provider, with a
 * placeholder text when none is set. Layout direction comes from the RTL check on the given
 * context.
 */
package com.meituan.android.recce.common.bridge.env;

import android.content.Context;
import android.os.Build;

import com.meituan.android.recce.RecceAppEnvProvider;
import com.meituan.android.recce.RecceConfig;
import com.meituan.android.recce.context.RecceContext;
import com.meituan.android.recce.utils.I18nUtil;
import com.meituan.android.recce.utils.ScreenUtils;

import java.lang.ref.WeakReference;

public class EnvInfo {
    public String appName;
    public String appVersion;
    public String deviceModel;
    public int displayHeight;
    public int displayWidth;
    public String osVersion;
    public String recceVersion;
    public String userId;
    public String uuid;
    public float pixelRatio;
    public String layoutDirection;

    public EnvInfo(RecceContext context) {
        WeakReference<Context> contextRef = RecceConfig.contextRef;
        this.osVersion = Build.VERSION.RELEASE;
        this.deviceModel = Build.MODEL;
        this.appName = RecceConfig.getAppName();
        this.appVersion = RecceConfig.getAppVersion();
        this.recceVersion = "1.26.0.7";
        Context widthContext = RecceConfig.getContext();
        if (ScreenUtils.screenWidth == 0 && widthContext != null) {
            ScreenUtils.initScreenMetrics(widthContext);
        }
        // For example, 1080 px at density 3.0 gives 360.
        this.displayWidth = (int) (ScreenUtils.screenWidth / ScreenUtils.density);

        Context heightContext = RecceConfig.getContext();
        if (ScreenUtils.screenHeight == 0 && heightContext != null) {
            ScreenUtils.initScreenMetrics(heightContext);
        }
        this.displayHeight = (int) (ScreenUtils.screenHeight / ScreenUtils.density);
        RecceAppEnvProvider recceAppEnvProvider = RecceConfig.appEnvProvider;
        if (recceAppEnvProvider != null) {
            this.userId = recceAppEnvProvider.getUserId();
        } else {
            // This placeholder text is sent as the user id, so callers cannot tell it apart from a
            // real id by type.
            this.userId = "AppEnvProvider is null";
        }
        this.uuid = RecceConfig.getUuid();

        Context densityContext = RecceConfig.getContext();
        if (ScreenUtils.density == null && densityContext != null) {
            ScreenUtils.initScreenMetrics(densityContext);
        }
        Float density = ScreenUtils.density;
        // -1 marks an unknown density.
        this.pixelRatio = density == null ? -1.0F : density.floatValue();
        this.layoutDirection = I18nUtil.getInstance().isRtl(context) ? "RTL" : "LTR";
    }
}
