// Stand-in for Mach's SDK init facade: app identity answered from the Mach environment set at init.
package com.sankuai.waimai.mach;

import android.content.Context;

import com.sankuai.waimai.mach.common.MachEnvironment;
import com.sankuai.waimai.mach.common.MachSDKManager;

public class MachSDKInit {
    public static int getAppId(Context context) {
        return 0;
    }

    public static String getAppName(Context context) {
        MachEnvironment environment = MachSDKManager.getInstance().getEnvironment();
        return environment != null ? environment.appName : null;
    }

    public static int getEnvType(Context context) {
        return MachSDKManager.getInstance().getEnvType();
    }
}
