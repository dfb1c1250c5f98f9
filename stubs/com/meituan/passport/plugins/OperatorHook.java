// Stand-in for the passport SDK's carrier hook: names the SIM's carrier and its one-key-login app keys.
package com.meituan.passport.plugins;

public abstract class OperatorHook {
    public String getOperator() {
        return "-999";
    }

    public String getAppId() {
        return null;
    }

    public String getAppKey() {
        return null;
    }

    public int getLauncherIcon() {
        return 0;
    }
}
