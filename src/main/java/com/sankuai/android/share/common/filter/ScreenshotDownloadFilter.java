/*
 * Hides the channel of type 524288 when the common checks fail,
 * HornUtil.screenshotDownloadDisabled is set, or the shared data turns screenshot download off.
 */
package com.sankuai.android.share.common.filter;

import com.sankuai.android.share.bean.AppBean;
import com.sankuai.android.share.common.util.HornUtil;

/**
 * 截屏下载的过滤器
 *
 */
public class ScreenshotDownloadFilter extends Filter {

    /**
     * No constructor assigns shareBean, so the caller must set the public field; while it is null,
     * the common check hides the entry.
     */
    @Override
    public final boolean shouldBlock(AppBean appBean) {
        if (appBean != null && appBean.type == 524288) {
            if (super.shouldBlock(appBean)) {
                return true;
            }
            if (HornUtil.screenshotDownloadDisabled) {
                return true;
            }
            if (shareBean != null && !shareBean.screenshotDownloadEnable) {
                // 截屏下载开关关闭
                return true;
            }

            return false;
        }
        return false;
    }
}
