/*
 * Hides the channel of type 128 by the same rules as type 256, except that the link check uses the
 * plain getTitle instead of a title chosen per share type.
 */
package com.sankuai.android.share.common.filter;

import android.text.TextUtils;

import com.sankuai.android.share.bean.AppBean;
import com.sankuai.android.share.bean.ShareBaseBean;

/**
 * 好友的过滤器
 *
 */
public class WxFriendContentFilter extends Filter {

    public WxFriendContentFilter(ShareBaseBean shareBean) {
        this.shareBean = shareBean;
    }

    @Override
    public final boolean shouldBlock(AppBean appBean) {
        if (appBean != null && appBean.type == 128) {
            if (super.shouldBlock(appBean)) {
                return true;
            }

            if (TextUtils.isEmpty(shareBean.getUrl()) &&
                    TextUtils.isEmpty(shareBean.getText())
                    && TextUtils.isEmpty(shareBean.getContent())) {
                return true;
            }

            // Title or content suffices for a link share: URL "u" with an empty title and content
            // "c" passes. Title and content both empty hide it unless textOnly is set.
            if (!TextUtils.isEmpty(shareBean.getUrl()) && TextUtils
                    .isEmpty(shareBean.getTitle())
                    && TextUtils.isEmpty(shareBean.getContent())
                    && !shareBean.textOnly) {
                return true;
            }

            // 纯文本分享,文本不能为空
            if (shareBean.textOnly && TextUtils.isEmpty(shareBean.getText())) {
                return true;
            }
        }
        return false;
    }
}
