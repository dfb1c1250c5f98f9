/*
 * Maps a monitor module name to a new monitor object for that channel, through one lazily created
 * factory instance. Each call builds a fresh monitor that holds the given shareType and shareBean,
 * and an unknown name gives null.
 */
package com.sankuai.android.share.monitor;

import com.sankuai.android.share.bean.ShareBaseBean;
import com.sankuai.android.share.interfaces.IShareBase;

/**
 * 分享埋点上报工厂类
 */
public class ShareMonitorFactory {

    public static volatile ShareMonitorFactory instance;

    /**
     * Double-checked locking on the volatile instance means concurrent first callers share one
     * factory.
     */
    public static ShareMonitorFactory getInstance() {

        if (instance == null) {
            synchronized (ShareMonitorFactory.class) {
                if (instance == null) {
                    instance = new ShareMonitorFactory();
                }
            }
        }
        return instance;
    }

    /**
     * 工厂的具体实现内容
     *
     * @param monitorModuleName 流程埋点的模块名
     * @param shareType         流程中所属渠道的信息
     * @param shareBean         分享的内容，用于辅助埋点上报的基础信息
     * @return IShareMonitor 分享组件埋点，模块名未知时为null
     */
    public final IShareMonitor createMonitor(String monitorModuleName,
                                             IShareBase.ShareType shareType,
                                             ShareBaseBean shareBean) {
        // A switch on a String needs monitorModuleName to be non-null; a null name throws
        // NullPointerException before any case is tried.
        switch (monitorModuleName) {

            case "share_copy_response":
                return new CopyResponseMonitor(shareType, shareBean);
            case "share_qq_response":
            // Both QQ names build the same class, and its module name comes from shareType, not
            // from this string: "share_qq_response" with a non-QQ shareType reports as
            // "share_qqzone_response".
            case "share_qqzone_response":
                return new QQResponseMonitor(shareType, shareBean);
            case "share_wx_response":
            case "share_pyq_response":
                // The same applies here: WXResponseMonitor picks its module name from shareType,
                // not from which of the two strings was passed.
                return new WXResponseMonitor(shareType, shareBean);
            case "share_poster_response":
                return new PosterResponseMonitor(shareType, shareBean);
            case "share_password_response":
                return new PasswordResponseMonitor(shareType, shareBean);
            case "share_screen_download_response":
                return new ScreenDownloadResponseMonitor(shareType, shareBean);
            case "share_more_response":
                return new SystemResponseMonitor(shareType, shareBean);
            // Callers must handle null here; the presenter's report methods do nothing for a null
            // monitor.
            default:
                return null;
        }
    }
}
