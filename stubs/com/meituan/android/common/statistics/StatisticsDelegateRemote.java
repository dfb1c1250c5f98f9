// Stand-in for the statistics SDK's forwarder to the main process (single process here: values are applied locally).
package com.meituan.android.common.statistics;

import com.meituan.android.common.statistics.pageinfo.PageInfoManager;

import java.util.Map;

public class StatisticsDelegateRemote {
    static final StatisticsDelegateRemote INSTANCE = new StatisticsDelegateRemote();

    public static StatisticsDelegateRemote getInstance() {
        return INSTANCE;
    }

    public void updateDefaultEnvironment(Map<String, String> map) {
        StatisticsDelegate.getInstance().updateDefaultEnvironment(map);
    }

    public void resetPageIdentify(String identify, String instanceId) {
        PageInfoManager.getInstance().addPageInfo(identify, instanceId);
    }
}
