/*
 * Monitor for password-channel share results; it reports under the fixed module name
 * "share_password_response" regardless of the shareType passed in.
 */
package com.sankuai.android.share.monitor;

import com.sankuai.android.share.bean.ShareBaseBean;
import com.sankuai.android.share.interfaces.IShareBase;

/**
 * 口令渠道的响应埋点上报类
 */
public class PasswordResponseMonitor extends AbstractShareResponseMonitor {

    public PasswordResponseMonitor(IShareBase.ShareType shareType, ShareBaseBean shareBean) {
        super(shareType, shareBean);
    }

    @Override
    public final String getModuleName() {
        return "share_password_response";
    }

    @Override
    public final String getDescription() {
        return "口令渠道分享结果";
    }
}
