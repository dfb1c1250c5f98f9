/*
 * Holds two nested enums, one for the build environment and one for the host app's business type.
 */
package com.sankuai.waimai.foundation.router.interfaces;

/**
 * 路由器配置的环境变量
 */
public class WMRouterEnvironment {

    public enum Environment {
        DEBUG, DEVELOP, RELEASE
    }

    public enum BusinessType {
        WM_APP,
        MT_APP,
        DP_APP,
        NONE
    }
}
