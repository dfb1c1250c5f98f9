/*
 * Reports a negative logout as a metric and finds the nearest caller outside this library's
 * package by scanning the current thread's stack. reportNegativeLogout is static and builds a
 * label map from a LogoutInfo, adding path and appid labels only when logout monitoring is enabled
 * in the horn config. findCallerTag is an instance method reached through the lazily created
 * shared instance from getInstance.
 */
package com.meituan.passport.utils;

import android.text.TextUtils;

import com.meituan.passport.pojo.LogoutInfo;
import com.meituan.passport.standard.utils.BabelUtil;

import java.util.HashMap;

/**
 * Description: The tool of checking log out sources.
 */
public class LogoutUtils {

    public static LogoutUtils instance;

    public String cachedTag;

    /**
     * The second null check inside the lock stops two threads that both saw null from each
     * creating an instance.
     */
    public static LogoutUtils getInstance() {
        if (instance == null) {
            synchronized (LogoutUtils.class) {
                if (instance == null) {
                    instance = new LogoutUtils();
                }
            }
        }
        return instance;
    }

    /**
     * 上报负面登出统计
     * @param state 登出状态
     * @param logoutInfo 登出信息
     */
    public static void reportNegativeLogout(String state, LogoutInfo logoutInfo) {
        if (logoutInfo != null) {
            HashMap<String, Object> labels = new HashMap<>();
            labels.put("component", logoutInfo.getComponentName());
            labels.put("type", logoutInfo.getLogoutScene());
            labels.put("state", state);
            // isMSI is "0" for any other extra info type and also when the extra info is null.
            if (logoutInfo.getExtraInfo() instanceof LogoutInfo.MSIData) {
                labels.put("isMSI", "1");
            } else {
                labels.put("isMSI", "0");
            }

            // Registered before config.enableLogoutMonitor is read; when that flag is off, the
            // metric is sent without path or appid labels.
            CommonHornUtils.registerHorn();
            if (CommonHornUtils.config.enableLogoutMonitor) {
                LogoutInfo.BaseLogoutData extraInfo = logoutInfo.getExtraInfo();
                String path = "-999";
                String appId = "-999";
                // The path is the first non-empty of native URL, MMP path, KNB URL, MRN URL and
                // page path, else "-999". For example, an empty native URL and an MMP path of
                // "pages/index" give "pages/index".
                if (extraInfo != null) {
                    path = extraInfo.getNativeUrl();
                    if (TextUtils.isEmpty(path)) {
                        path = extraInfo.getMmpPath();
                        if (TextUtils.isEmpty(path)) {
                            path = extraInfo.getKnbUrl();
                            if (TextUtils.isEmpty(path)) {
                                path = extraInfo.getMrnUrl();
                                if (TextUtils.isEmpty(path)) {
                                    path = extraInfo.getPagePath();
                                    if (TextUtils.isEmpty(path)) {
                                        path = "-999";
                                    }
                                }
                            }
                        }
                    }
                    appId = extraInfo.getAppId();
                    if (TextUtils.isEmpty(appId)) {
                        appId = "-999";
                    }
                    labels.put("path", path);
                    labels.put("appid", appId);
                } else {
                    labels.put("path", "-999");
                    labels.put("appid", "-999");
                }
            }
            // Each call counts one event with value 1.000, passing the same label map twice.
            BabelUtil.reportMetric("biz_passport_negative_logout", labels, 1.000, labels, false);
        }
    }

    /**
     * Finds the first stack frame after the given class that lies outside the passport package
     * and returns it as "className_methodName".
     */
    public final String findCallerTag(String currentQualifier) {
        StackTraceElement[] stackTraceElements = Thread.currentThread().getStackTrace();
        if (stackTraceElements.length == 0) {
            return null;
        }

        int index = 0;
        int i = 0;
        // If no frame matches currentQualifier, index stays 0 and the next scan starts from the
        // top of the stack.
        for (i = 0; i < stackTraceElements.length; i ++) {
            StackTraceElement stackTraceElement = stackTraceElements[i];
            if (stackTraceElement != null && TextUtils.equals(stackTraceElement.getClassName(), currentQualifier)) {
                index = i;
                break;
            }
        }

        StackTraceElement result = null;
        for (i = index; i < stackTraceElements.length; i ++) {
            StackTraceElement stackTraceElement = stackTraceElements[i];
            if (stackTraceElement == null) {
                continue;
            }
            String className = stackTraceElement.getClassName();
            // The prefix is the first three package segments, so "com.meituan.passport.utils"
            // gives "com.meituan.passport". It is recomputed on every iteration.
            String basePkg = getClass().getPackage().getName();
            String[] split = basePkg.split("[.]");
            String pkg;
            if (split.length >= 3) {
                pkg = split[0] + "." + split[1] + "." + split[2];
            } else {
                pkg = "com.meituan.passport";
            }
            // The check uses contains, so a class whose name holds the prefix anywhere is skipped,
            // not only classes that start with it.
            if (!TextUtils.isEmpty(className) && !className.contains(pkg)) {
                result = stackTraceElement;
                break;
            }
        }

        // The result is an empty string when every frame lies inside the package, and null only
        // when the stack is empty.
        String tag = "";
        if (result != null) {
            tag = result.getClassName() + "_" + result.getMethodName();
        }
        return tag;
    }
}
