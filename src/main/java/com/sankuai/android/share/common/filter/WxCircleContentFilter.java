/*
 * Hides the channel of type 256 when the common checks fail or its content rules are broken; other
 * types pass.
 */
package com.sankuai.android.share.common.filter;

import android.text.TextUtils;

import com.sankuai.android.share.bean.AppBean;
import com.sankuai.android.share.bean.ShareBaseBean;
import com.sankuai.android.share.interfaces.IShareBase;

/**
 * 朋友圈的过滤器
 *
 */
public class WxCircleContentFilter extends Filter {

    public WxCircleContentFilter(ShareBaseBean shareBean) {
        this.shareBean = shareBean;
    }

    @Override
    public final boolean shouldBlock(AppBean appBean) {
        if (appBean != null && appBean.type == 256) {
            if (super.shouldBlock(appBean)) {
                return true;
            }

            // At least one of URL, text or content must be present, whatever textOnly says.
            if (TextUtils.isEmpty(shareBean.getUrl()) &&
                    TextUtils.isEmpty(shareBean.getText())
                    && TextUtils.isEmpty(shareBean.getContent())) {
                return true;
            }

            // A link share is hidden only when content and the title chosen for WEIXIN_CIRCLE are
            // both empty. With the URL set and content "x", an empty title still passes.
            if (!TextUtils.isEmpty(shareBean.getUrl()) && TextUtils
                    .isEmpty(shareBean.getContent())
                    && TextUtils.isEmpty(shareBean.getTitleByType(IShareBase.ShareType.WEIXIN_CIRCLE))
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
