// Stands in for the legacy locate SDK's record of the businesses that asked for locations: none recorded.
package com.meituan.android.common.locate.controller;

public final class BizInfoController {
    private static final BizInfoController INSTANCE = new BizInfoController();

    public static BizInfoController getInstance() {
        return INSTANCE;
    }

    public String getBizNames() {
        return "";
    }

    public String getBiz() {
        return "";
    }
}
