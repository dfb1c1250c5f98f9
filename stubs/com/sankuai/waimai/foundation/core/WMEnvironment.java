// Stands in for the waimai environment: this app is neither the waimai main host nor a partner host.
package com.sankuai.waimai.foundation.core;

public class WMEnvironment {
    public static boolean isMainHostApp() {
        return false;
    }

    public static boolean isPartnerHostApp() {
        return false;
    }
}
