/*
 * Hides the channel of type 2 when the common checks fail or its content rules are broken; other
 * types pass.
 */
package com.sankuai.android.share.common.filter;

import android.text.TextUtils;

import com.sankuai.android.share.bean.AppBean;
import com.sankuai.android.share.bean.ShareBaseBean;

/**
 * 空间的过滤器
 *
 */
public class QZoneContentFilter extends Filter {

    public QZoneContentFilter(ShareBaseBean shareBean) {
        this.shareBean = shareBean;
    }

    @Override
    public final boolean shouldBlock(AppBean appBean) {
        if (appBean != null && appBean.type == 2) {
            if (super.shouldBlock(appBean)) {
                return true;
            }

            // Unlike type 512, content does not replace the URL here: a share that is not
            // text-only needs a URL even when content is set.
            if (TextUtils.isEmpty(shareBean.getUrl()) && !shareBean.textOnly) {
                return true;
            }

            if (!TextUtils.isEmpty(shareBean.getUrl()) && TextUtils.isEmpty(shareBean.getTitle())
                    && !shareBean.textOnly) {
                return true;
            }

            // 分享纯文本QZone,文本不能为空
            if (shareBean.textOnly && TextUtils.isEmpty(shareBean.getText())) {
                // A text-only share is judged on getText alone; URL and title are not required.
                return true;
            }
        }
        return false;
    }
}
