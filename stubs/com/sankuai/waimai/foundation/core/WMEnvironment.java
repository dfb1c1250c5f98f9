// Stand-in for the waimai foundation's host-app check: this app is neither the waimai app nor a partner host.
package com.sankuai.waimai.foundation.core;

public final class WMEnvironment {
    private WMEnvironment() {
    }

    public static boolean isMainHostApp() {
        return false;
    }

    public static boolean isPartnerHostApp() {
        return false;
    }
}
