/*
 * Monitor for WeChat share results. The module name and the description are picked from the public
 * shareType field each time they are read.
 */
package com.sankuai.android.share.monitor;

import com.sankuai.android.share.bean.ShareBaseBean;
import com.sankuai.android.share.interfaces.IShareBase;

/**
 * 微信渠道的响应埋点上报类
 */

public class WXResponseMonitor extends AbstractShareResponseMonitor {

    public WXResponseMonitor(IShareBase.ShareType shareType, ShareBaseBean shareBean) {
        super(shareType, shareBean);
    }

    @Override
    public final String getModuleName() {
        // Only WEIXIN_FRIEDN yields "share_wx_response"; any other shareType, null included,
        // yields "share_pyq_response" and the Moments description.
        return shareType == IShareBase.ShareType.WEIXIN_FRIEDN ?
                "share_wx_response" :
                "share_pyq_response";
    }

    @Override
    public final String getDescription() {
        return shareType == IShareBase.ShareType.WEIXIN_FRIEDN ?
                "微信好友渠道分享结果" :
                "微信朋友圈渠道分享结果";
    }
}
