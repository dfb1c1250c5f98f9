/*
 * Sends share result events for a monitor to SkyeyeCenter. Cancel and fail events go through
 * reportError2 with the monitor's common log params, and success goes through reportNormal2
 * without them. Each event name adds "_cancel", "_fail" or "_success" to the module name.
 */
package com.sankuai.android.share.monitor;

import com.meituan.android.base.share.ShareBackFlowLifecycleCallbacks;
import com.sankuai.meituan.skyeye.library.core.SkyeyeCenter;

import java.util.Map;

/**
 * 针对每个渠道的回调上报业务类
 */

public class ShareResponseMonitorPresenter {

    /**
     * 上报取消事件
     */
    public static void reportCancel(AbstractShareResponseMonitor monitor,
                                    int errorCode, String errorMessage) {
        // A null monitor, such as an unknown name from ShareMonitorFactory, makes this call do
        // nothing.
        if (monitor != null) {
            // The page name is fetched when the report is made and is passed into the common
            // params.
            String pageName = ShareBackFlowLifecycleCallbacks.getPageName();
            Map<String, Object> params = monitor.buildLogParams(pageName, errorCode, errorMessage);
            // For a copy monitor this reports the event "share_copy_response_cancel" under
            // business "biz_share" and module "share_copy_response".
            SkyeyeCenter.reportError2(
                    monitor.getBusiness(),
                    monitor.getModuleName(),
                    monitor.getModuleName() + "_cancel",
                    monitor.getDescription(),
                    params);
        }
    }

    /**
     * 上报失败事件
     */
    public static void reportFail(AbstractShareResponseMonitor monitor,
                                  int errorCode, String errorMessage) {
        if (monitor != null) {
            String pageName = ShareBackFlowLifecycleCallbacks.getPageName();
            Map<String, Object> params = monitor.buildLogParams(pageName, errorCode, errorMessage);
            SkyeyeCenter.reportError2(
                    monitor.getBusiness(),
                    monitor.getModuleName(),
                    monitor.getModuleName() + "_fail",
                    monitor.getDescription(),
                    params);
        }
    }

    /**
     * 上报未安装APP事件
     */
    public static void reportUninstalledApp(AbstractShareResponseMonitor monitor) {
        // Uses error code 2 when the target app is not installed.
        reportFail(monitor, 2, "未安装对应途径App");
    }

    /**
     * 上报分享数据不全事件
     */
    public static void reportInvalidData(AbstractShareResponseMonitor monitor) {
        // Uses error code 1 for empty or mismatched share data; both codes share the _fail event
        // name and only the error text tells them apart.
        reportFail(monitor, 1, "数据为空或类型不匹配");
    }

    /**
     * 上报成功事件
     */
    public static void reportSuccess(AbstractShareResponseMonitor monitor) {
        if (monitor != null) {
            // Success carries null params, so the cid, page name and title from buildLogParams are
            // not sent.
            SkyeyeCenter.reportNormal2(
                    monitor.getBusiness(),
                    monitor.getModuleName(),
                    monitor.getModuleName() + "_success",
                    null);

        }
    }

}
