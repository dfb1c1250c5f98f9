/*
 * Hides the channel of type 65536 when the common checks fail or shareBean.reportEnable is false;
 * every other type passes.
 */
package com.sankuai.android.share.common.filter;

import com.sankuai.android.share.bean.AppBean;
import com.sankuai.android.share.bean.ShareBaseBean;

/**
 * 上报功能的过滤器
 *
 */
public class ReportFilter extends Filter {
    public ReportFilter(ShareBaseBean shareBean) {
        this.shareBean = shareBean;
    }

    @Override
    public final boolean shouldBlock(AppBean appBean) {
        if (appBean != null && appBean.type == 65536) {
            if (super.shouldBlock(appBean)) {
                return true;
            }
            if (!shareBean.reportEnable) {
                return true;
            }
        }

        // A null entry fails the type test before reaching the common check, so it passes here.
        return false;
    }
}
