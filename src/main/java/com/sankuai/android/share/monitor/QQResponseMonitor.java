/*
 * Monitor for QQ share results. The module name and the description are chosen from the public
 * shareType field each time they are read.
 */
package com.sankuai.android.share.monitor;

import com.sankuai.android.share.bean.ShareBaseBean;
import com.sankuai.android.share.interfaces.IShareBase;

/**
 * QQ渠道的响应埋点上报类
 */
public class QQResponseMonitor extends AbstractShareResponseMonitor {

    public QQResponseMonitor(IShareBase.ShareType shareType, ShareBaseBean shareBean) {
        super(shareType, shareBean);
    }

    @Override
    public final String getModuleName() {
        // Only ShareType.QQ yields "share_qq_response"; every other value, null included, yields
        // "share_qqzone_response".
        return shareType == IShareBase.ShareType.QQ ?
                "share_qq_response" :
                "share_qqzone_response";
    }

    @Override
    public final String getDescription() {
        return shareType == IShareBase.ShareType.QQ ?
                "QQ好友渠道分享结果" :
                "QQ空间渠道分享结果";
    }
}
