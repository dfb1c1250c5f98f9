// Stand-in for the passport SDK's network-environment hook: which server environment requests go to (1 release).
package com.meituan.passport.plugins;

public class NetEnvHook {
    public int getNetEnv() {
        return 1;
    }
}
