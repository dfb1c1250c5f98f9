// Stand-in for the Skyeye rule monitor (its rule and report server is the maker's): each report is kept locally (journal), for nobody to send.
package com.sankuai.meituan.skyeye.library.core;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class SkyeyeMonitorImpl implements ISkyeyeMonitor {
    /** "normal|error business module cid [describe] {info}", oldest first. */
    public static final List<String> journal = new CopyOnWriteArrayList<>();

    @Override
    public void reportNormal(String business, String module, String cid, Map logMap) {
        journal.add("normal " + business + " " + module + " " + cid + " " + logMap);
    }

    @Override
    public void reportError(String business, String module, String cid, String describe, Map logMap) {
        journal.add("error " + business + " " + module + " " + cid + " " + describe + " " + logMap);
    }

    /** Values of the registered data provider for a report; none is registered here, so empty. */
    public static class BusinessMonitorDataProviderDelegate {
        public ISkyeyeMonitorDataProvider provider;

        public Map<Object, Object> getProviderData(String pageName) {
            Map<Object, Object> data = new HashMap<>();
            if (provider != null) {
                data.put("loginType", provider.getLoginType());
                data.put("carrierName", provider.getCarrierName());
                data.put("proxyStatus", provider.getProxyStatus());
                data.put("launchChannel", provider.getLaunchChannel());
            }
            return data;
        }
    }
}
