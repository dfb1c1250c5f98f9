/*
 * Hides the channel of type 4096 when the common checks fail or shareBean.password is empty; other
 * types pass.
 */
package com.sankuai.android.share.common.filter;

import android.text.TextUtils;

import com.sankuai.android.share.bean.AppBean;
import com.sankuai.android.share.bean.ShareBaseBean;

/**
 * 口令分享的过滤器
 *
 */
public class PasswordFilter extends Filter {
    public PasswordFilter(ShareBaseBean shareBean) {
        this.shareBean = shareBean;
    }

    @Override
    public final boolean shouldBlock(AppBean appBean) {
        if (appBean != null && appBean.type == 4096) {
            if (super.shouldBlock(appBean)) {
                return true;
            }

            // 分享的口令为空直接不显示
            if (TextUtils.isEmpty(shareBean.password)) {
                // TextUtils.isEmpty treats null and "" alike, so either password value hides the
                // entry.
                return true;
            }

            return false;
        }

        return false;
    }
}
