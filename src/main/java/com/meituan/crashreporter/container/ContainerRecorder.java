/*
 * Holds per-container state for crash reports: name, init time, version, loaded bundle versions,
 * page stack and free-form extras. The fields are public, and ContainerCrashCallback reads them
 * while synchronized on the recorder, which matches the lock held by recordPage.
 */
package com.meituan.crashreporter.container;

import android.text.TextUtils;

import com.meituan.android.common.metricx.helpers.UserActionsProvider;

import java.util.LinkedHashMap;

import org.json.JSONObject;

public final class ContainerRecorder {

    /**
     * 容器的唯一标识
     */
    public String containerName;
    /**
     * 容器的初始化时间
     */
    public long initTime = 0;

    /**
     * 容器的版本号
     */
    public String containerVersion;

    /**
     * 加载bundle信息
     */
    public LinkedHashMap<String, String> bundleVersions = new LinkedHashMap<>(16);
    /**
     * 容器的页面栈
     */
    public ContainerPageStack pageStack = new ContainerPageStack();

    /**
     * 额外的信息
     */
    public JSONObject extras = new JSONObject();


    public ContainerRecorder(String containerName) {
        this.containerName = containerName;
    }

    /**
     * 只保留字符串末尾最多1024个字符, 空串返回""
     */
    public String truncateTail(String s) {
        if (TextUtils.isEmpty(s)) {
            return "";
        }
        int maxContainerInfoLength = 1024;
        // Strings under 1024 characters come back unchanged; a 1500-character string keeps indices
        // 476 to 1499, exactly 1024 characters.
        if (s.length() < maxContainerInfoLength) {//这是最大的容忍长度
            return s;
        } else {
            return s.substring(s.length() - maxContainerInfoLength);
        }
    }

    /**
     * 记录容器页面的跳转
     */
    public synchronized void recordPage(String undecoratedClassName) {
        // The provider is notified before the push, and the method is synchronized so the crash
        // callback, which locks the same recorder, never sees a half-done push.
        UserActionsProvider.getInstance().onContainerPageChanged();
        pageStack.push(undecoratedClassName);
    }
}
