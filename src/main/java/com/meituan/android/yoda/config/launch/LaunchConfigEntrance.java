/*
 * getConfig returns customConfig when it is set and the shared defaultConfig otherwise, so setting
 * customConfig to null restores the default.
 */
package com.meituan.android.yoda.config.launch;

import com.meituan.android.yoda.YodaLaunchConfig;

public class LaunchConfigEntrance {

    public static ILaunchConfig customConfig;

    public static YodaLaunchConfig defaultConfig = new YodaLaunchConfig();

    public static ILaunchConfig getConfig() {
        return customConfig == null ? defaultConfig : customConfig;
    }

}
