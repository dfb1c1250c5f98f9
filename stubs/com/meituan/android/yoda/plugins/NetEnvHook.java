// Stand-in for yoda's network-environment hook: the host says which server environment it uses (1 production).
package com.meituan.android.yoda.plugins;

public interface NetEnvHook {
    int getNetEnv();
}
