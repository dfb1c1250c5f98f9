/*
 * Monitor for image-generation channel share results; it reports under the fixed module name
 * "share_poster_response" regardless of the shareType passed in.
 */
package com.sankuai.android.share.monitor;

import com.sankuai.android.share.bean.ShareBaseBean;
import com.sankuai.android.share.interfaces.IShareBase;

/**
 * 生成图片渠道的响应埋点上报类
 */
public class PosterResponseMonitor extends AbstractShareResponseMonitor {

    public PosterResponseMonitor(IShareBase.ShareType shareType, ShareBaseBean shareBean) {
        super(shareType, shareBean);
    }

    @Override
    public final String getModuleName() {
        return "share_poster_response";
    }

    @Override
    public final String getDescription() {
        return "生成图片渠道分享结果";
    }
}
