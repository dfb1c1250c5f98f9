/*
 * Hides the channel of type 2048 when the common checks fail or when URL, title and content are
 * all empty; every other type passes.
 */
package com.sankuai.android.share.common.filter;

import android.text.TextUtils;

import com.sankuai.android.share.bean.AppBean;
import com.sankuai.android.share.bean.ShareBaseBean;

/**
 * 复制功能的过滤器
 *
 */
public class CopyContentFilter extends Filter {

    public CopyContentFilter(ShareBaseBean shareBean) {
        this.shareBean = shareBean;
    }

    /**
     * One non-empty field among URL, title and content is enough to keep the entry; for example, a
     * title alone passes.
     */
    @Override
    public final boolean shouldBlock(AppBean appBean) {
        if (appBean != null && appBean.type == 2048) {
            if (super.shouldBlock(appBean)) {
                return true;
            }

            // 要复制到内容为空
            if (TextUtils.isEmpty(shareBean.getUrl()) && TextUtils.isEmpty(shareBean.getTitle()) &&
                    TextUtils.isEmpty(shareBean.getContent())) {
                return true;
            }
            return false;
        }
        return false;
    }
}
