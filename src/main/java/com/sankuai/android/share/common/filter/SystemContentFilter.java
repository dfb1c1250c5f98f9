/*
 * Hides the channel of type 1024 when the common checks fail or when both content and title are
 * empty. Text-only data with non-empty text passes once the common checks succeed.
 */
package com.sankuai.android.share.common.filter;

import android.text.TextUtils;

import com.sankuai.android.share.bean.AppBean;
import com.sankuai.android.share.bean.ShareBaseBean;

/**
 * 更多
 *
 */
public class SystemContentFilter extends Filter {
    public SystemContentFilter(ShareBaseBean shareBean) {
        this.shareBean = shareBean;
    }

    @Override
    public final boolean shouldBlock(AppBean appBean) {
        // Unlike the other content filters, a null entry falls through to the common check and is
        // hidden there.
        if (appBean != null && appBean.type != 1024) {
            return false;
        }

        if (super.shouldBlock(appBean)) {
            return true;
        }

        if (shareBean.textOnly && !TextUtils.isEmpty
                (shareBean.getText())) {
            return false;
        }

        if (TextUtils.isEmpty(shareBean.getContent())
                && TextUtils.isEmpty(shareBean.getTitle())) {
            return true;
        }
        return false;
    }
}
