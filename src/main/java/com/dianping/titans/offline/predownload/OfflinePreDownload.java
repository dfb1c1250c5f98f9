/*
 * Bridges the pre-download framework to offline bundles: each notification is logged to stdout and
 * through Reporter, then its bundle name list goes to the OfflinePreDownloadManager singleton.
 */
package com.dianping.titans.offline.predownload;

import com.dianping.titans.offline.util.GsonProvider;
import com.dianping.titans.offline.util.Reporter;
import com.sankuai.meituan.ipredownload.IPreDownload;

import java.util.List;
import java.util.Map;

public class OfflinePreDownload implements IPreDownload {

    @Override
    public void preDownload(String preloadType, String routerUrl, List<String> resBundleNameList, Map<String, String> extras) {
        // Only the name list affects downloading; preloadType, routerUrl and extras are logged or
        // ignored.
        System.out.println("预下载框架通知下载：[preloadType:" + preloadType + ",routerUrl:" + routerUrl + ",resBundleNameList:" + GsonProvider.getGson().toJson(resBundleNameList) + "]");
        Reporter.getInstance().webLog("preDownload", "预下载框架通知下载：[preloadType:" + preloadType + ",routerUrl:" + routerUrl + ",resBundleNameList:" + GsonProvider.getGson().toJson(resBundleNameList) + "]");
        OfflinePreDownloadManager.getInstance().download(resBundleNameList);
    }
}
