/*
 * Launch config that inherits everything from ILaunchConfig.DefaultLaunchConfig unchanged and
 * cannot be subclassed.
 */
package com.meituan.android.yoda;

import com.meituan.android.yoda.config.launch.ILaunchConfig;

public final class YodaLaunchConfig extends ILaunchConfig.DefaultLaunchConfig {

}
