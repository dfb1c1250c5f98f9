// Stand-in for the passport SDK's web-container hook: the app hands in its web container scheme.
package com.meituan.passport.plugins;

public abstract class KNBHook {
    public String a() {
        return getHostScheme();
    }

    public String getHostScheme() {
        return null;
    }
}
