// Stand-in for the LX statistics SDK: channels record their events in a bounded local journal; nothing is sent.
package com.meituan.android.common.statistics;

import android.app.Application;
import android.content.Context;

import com.meituan.android.common.statistics.Interface.IEnvironment;
import com.meituan.android.common.statistics.channel.Channel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class Statistics {
    static final int JOURNAL_LIMIT = 2000;
    static volatile Context context;
    static volatile IEnvironment environment;
    static volatile String defaultCategory;
    static final Map<String, Channel> channels = new HashMap<>();
    static final Map<String, String> pageNames = new HashMap<>();
    static final Map<String, String> pageChannels = new HashMap<>();
    static final Set<String> noAutoPV = new HashSet<>();
    /** Events recorded so far, oldest first, at most JOURNAL_LIMIT. */
    public static final List<Map<String, Object>> journal = new ArrayList<>();

    public static void initStatistics(Application application, IEnvironment env, String category) {
        context = application;
        environment = env;
        defaultCategory = category;
    }

    public static boolean isInitialized() {
        return context != null;
    }

    public static Context getContext() {
        return context;
    }

    public static Channel getChannel() {
        return getChannel(defaultCategory);
    }

    public static Channel getChannel(String category) {
        String name = category == null ? "" : category;
        synchronized (channels) {
            Channel channel = channels.get(name);
            if (channel == null) {
                channel = new Channel(name);
                channels.put(name, channel);
            }
            return channel;
        }
    }

    /** Names the page (its cid) that events of pageInfoKey belong to. */
    public static void resetPageName(String pageInfoKey, String pageName) {
        synchronized (pageNames) {
            pageNames.put(pageInfoKey, pageName);
        }
    }

    public static String pageName(String pageInfoKey) {
        synchronized (pageNames) {
            return pageNames.get(pageInfoKey);
        }
    }

    public static void setDefaultChannelName(String pageInfoKey, String channelName) {
        synchronized (pageNames) {
            pageChannels.put(pageInfoKey, channelName);
        }
    }

    public static void disableAutoPV(String pageInfoKey) {
        synchronized (pageNames) {
            noAutoPV.add(pageInfoKey);
        }
    }

    /** Report endpoints: none here, as nothing is sent. */
    public static ExtraParameter getExtraParameter() {
        return null;
    }

    public static void record(Map<String, Object> event) {
        IEnvironment env = environment;
        if (env != null) {
            event.put("app", env.getAppName());
            event.put("uid", env.getUid());
            event.put("ch", env.getCh());
        }
        event.put("stm", System.currentTimeMillis());
        synchronized (journal) {
            if (journal.size() >= JOURNAL_LIMIT) {
                journal.remove(0);
            }
            journal.add(event);
        }
    }

    public static class ExtraParameter {
        public String getReportUrl() {
            return null;
        }

        public String getHReportUrl() {
            return null;
        }
    }
}
