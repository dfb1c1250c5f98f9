// Stand-in for the statistics SDK's main-process engine: keeps environment, channel, page ids and request ids locally (reports go nowhere).
package com.meituan.android.common.statistics;

import android.app.Activity;
import android.os.Bundle;

import com.meituan.android.common.statistics.channel.ChannelManager;
import com.meituan.android.common.statistics.pageinfo.PageInfo;
import com.meituan.android.common.statistics.pageinfo.PageInfoManager;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class StatisticsDelegate {
    static final StatisticsDelegate INSTANCE = new StatisticsDelegate();
    final ChannelManager channelManager = new ChannelManager();
    final Map<String, String> customEnvironment = new ConcurrentHashMap<>();
    volatile String defaultChannelName;
    volatile String requestId = UUID.randomUUID().toString();
    volatile String refRequestId = "";

    public static StatisticsDelegate getInstance() {
        return INSTANCE;
    }

    public ChannelManager getChannelManager() {
        return channelManager;
    }

    public void updateDefaultEnvironment(String key, String value) {
        if (key == null) {
            return;
        }
        if (value == null) {
            customEnvironment.remove(key);
        } else {
            customEnvironment.put(key, value);
        }
        channelManager.updateDefaultEnvironment(key, value);
    }

    public void updateDefaultEnvironment(Map<String, String> map) {
        if (map != null) {
            for (Map.Entry<String, String> e : map.entrySet()) {
                updateDefaultEnvironment(e.getKey(), e.getValue());
            }
        }
    }

    public Map<String, String> getCustomEnvironment() {
        return new HashMap<>(customEnvironment);
    }

    public Map<String, String> getDefaultEnvEnvironmentMap() {
        return channelManager.getDefaultEnvironment();
    }

    public void setDefaultChannelName(String name) {
        defaultChannelName = name;
    }

    public String getDefaultChannelName() {
        return defaultChannelName;
    }

    public String getRequestId(String pageInfoKey) {
        return requestId;
    }

    public String getRequestIdForPage(String pageInfoKey) {
        PageInfo info = PageInfoManager.getInstance().getPageInfo(pageInfoKey);
        return info != null && info.getRequestId() != null ? info.getRequestId() : requestId;
    }

    public String getRefRequestId(String pageInfoKey) {
        return refRequestId;
    }

    public String getCid(String pageInfoKey) {
        PageInfo info = PageInfoManager.getInstance().getPageInfo(pageInfoKey);
        return info != null ? info.getCid() : null;
    }

    public void onSaveInstanceState(Activity activity, Bundle bundle) {
    }

    /** A page comes to the front: a new request id, the previous one becomes the referrer. */
    public void newOnStart(Activity activity) {
        refRequestId = requestId;
        requestId = UUID.randomUUID().toString();
    }

    public void newOnStop(Activity activity) {
    }
}
