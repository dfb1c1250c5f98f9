// Stand-in for the passport SDK's environment hook: which server environment the app talks to (1 release).
package com.meituan.passport.plugins;

public class EnvironmentHook {
    public static final int RELEASE = 1;

    public int getEnvironment() {
        return RELEASE;
    }
}
