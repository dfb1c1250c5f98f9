// Stand-in for the dynamic loader SDK's manager: app version and the lock file shared by processes.
package com.meituan.android.loader.impl;

public class DynLoaderManager {
    public static volatile String appVersion;
    public static volatile String lockFilePath;
}
