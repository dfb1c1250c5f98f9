// Stand-in for yoda's hook that tells which network environment the host runs against.
package com.meituan.android.yoda.plugins;

public interface NetEnvHook {
    int getNetEnv();
}
