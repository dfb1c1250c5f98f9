/*
 * Caches the current process name, a copy with colons stripped, and whether this is the app's main
 * process, all filled by refreshProcessInfo from the application context. checkMainProcess and
 * getProcessName refresh whenever the cached name is empty, so they keep retrying until a
 * non-empty name is found. One shared instance is created lazily with double-checked locking.
 */
package com.meituan.android.common.locate.provider;

import android.content.Context;
import android.text.TextUtils;

import com.sankuai.common.utils.ProcessUtils;

/**
 * 保留进程名信息
 */
public class ProcessInfo {

    public static volatile ProcessInfo instance;

    /**
     * Stays true until a refresh succeeds, so a call made before any context exists reports the
     * main process.
     */
    public boolean isMainProcess = true;
    public String processName = "";
    public String simpleProcessName = "";

    public static ProcessInfo getInstance() {
        if (instance == null) {
            synchronized (ProcessInfo.class) {
                if (instance == null) {
                    instance = new ProcessInfo();
                }
            }
        }
        return instance;
    }

    /**
     * 使用前刷新当前所在进程名称的变量
     */
    public void refreshProcessInfo() {
        Context ctx = AppContextProvider.getContext();
        if (ctx == null) {
            return;
        }
        processName = ProcessUtils.getCurrentProcessName(ctx);
        processName = processName == null ? "" : processName;

        // For example "pkg:remote" becomes "pkgremote"; a main process name has no colon and is
        // unchanged.
        simpleProcessName = processName.replace(":","");

        isMainProcess = TextUtils.equals(ctx.getPackageName(), processName);
    }

    /**
     * 判断是否是主进程
     *
     * @return true:主进程（包名==进程名即为主进程）
     */
    public boolean checkMainProcess() {
        // When the context is null the refresh returns early, so the name stays empty and the
        // default true is returned.
        if (TextUtils.isEmpty(processName)) {
            refreshProcessInfo();
        }
        return isMainProcess;
    }

    public String getProcessName() {
        if (TextUtils.isEmpty(processName)) {
            refreshProcessInfo();
        }
        return processName;
    }

}
