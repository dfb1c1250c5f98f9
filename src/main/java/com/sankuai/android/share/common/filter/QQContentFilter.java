/*
 * Hides the channel of type 512 when the common checks fail or the content does not fit the share
 * mode; other types pass. A text-only share is judged on getText alone.
 */
package com.sankuai.android.share.common.filter;

import android.text.TextUtils;

import com.sankuai.android.share.bean.AppBean;
import com.sankuai.android.share.bean.ShareBaseBean;

/**
 * QQ分享的过滤器
 *
 */
public class QQContentFilter extends Filter {

    public QQContentFilter(ShareBaseBean shareBean) {
        this.shareBean = shareBean;
    }

    @Override
    public final boolean shouldBlock(AppBean appBean) {
        if (appBean != null && appBean.type == 512) {
            if (super.shouldBlock(appBean)) {
                return true;
            }

            // With textOnly off, a URL or content is enough: an empty URL with content "desc"
            // passes, while both being empty hides the entry.
            if (TextUtils.isEmpty(shareBean.getUrl()) && !shareBean.textOnly
                    && TextUtils.isEmpty(shareBean.getContent())) {
                return true;
            }

            // A link share needs a title: a URL with an empty title is hidden unless textOnly is
            // set.
            if (!TextUtils.isEmpty(shareBean.getUrl()) && TextUtils.isEmpty(shareBean.getTitle())
                    && !shareBean.textOnly) {
                return true;
            }

            // 分享纯文本QQ,文本不能为空
            if (shareBean.textOnly && TextUtils.isEmpty(shareBean.getText())) {
                return true;
            }
        }
        return false;
    }
}
