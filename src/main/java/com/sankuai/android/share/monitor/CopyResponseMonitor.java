/*
 * Monitor for copy-channel share results; it reports under the fixed module name
 * "share_copy_response" whatever shareType it was given.
 */
package com.sankuai.android.share.monitor;

import com.sankuai.android.share.bean.ShareBaseBean;
import com.sankuai.android.share.interfaces.IShareBase;

/**
 * 复制渠道的响应埋点上报类
 */
public class CopyResponseMonitor extends AbstractShareResponseMonitor {

    public CopyResponseMonitor(IShareBase.ShareType shareType, ShareBaseBean shareBean) {
        super(shareType, shareBean);
    }

    @Override
    public final String getModuleName() {
        return "share_copy_response";
    }

    @Override
    public final String getDescription() {
        return "复制渠道分享结果";
    }
}
