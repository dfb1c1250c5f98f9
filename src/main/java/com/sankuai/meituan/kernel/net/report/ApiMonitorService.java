/*
 * Process-wide monitor service built lazily through a holder class. It is created with the
 * application and app id taken from NetAnalyseInfoSingleton, and it resolves its union id on
 * demand from the same source.
 */
package com.sankuai.meituan.kernel.net.report;

import android.content.Context;
import android.text.TextUtils;

import com.dianping.monitor.impl.BaseMonitorService;
import com.sankuai.meituan.kernel.net.base.NetAnalyseInfoSingleton;

public class ApiMonitorService extends BaseMonitorService {

    public String unionId;
    public static class SingletonHolder {
        public static ApiMonitorService instance;

        static {
            // Falls back to -1 when no analyse infos are registered at the moment the holder class
            // first initializes.
            int appId = -1;
            if (NetAnalyseInfoSingleton.getAnalyseInfos() != null) {
                appId = NetAnalyseInfoSingleton.getAnalyseInfos().appId();
            }
            // Runs on the first getInstance call, so NetAnalyseInfoSingleton.application must
            // already be set by then.
            instance = new ApiMonitorService(NetAnalyseInfoSingleton.application, appId);
        }
    }

    public static ApiMonitorService getInstance() {
        return SingletonHolder.instance;
    }

    private ApiMonitorService(Context context, int appId) {
        super(context, appId);
    }

    @Override
    public final String getUnionid() {
        // Cached after the first non-empty UUID is found. It is re-read on each call until then.
        if (TextUtils.isEmpty(unionId) && NetAnalyseInfoSingleton.getAnalyseInfos() != null) {
            unionId = NetAnalyseInfoSingleton.getAnalyseInfos().UUID();
        }
        // Returns "" rather than null when no id is available.
        if (TextUtils.isEmpty(unionId)) return "";
        return unionId;
    }
}
