/*
 * Hides the channel of type 131072 when the common checks fail, miniProgramEnable is false, or
 * either the mini-program id or path is empty; other types pass.
 */
package com.sankuai.android.share.common.filter;

import android.text.TextUtils;

import com.sankuai.android.share.bean.AppBean;
import com.sankuai.android.share.bean.ShareBaseBean;

/**
 * 微信小程序
 *
 */
public class WxMiniProgramFilter extends Filter {

    public WxMiniProgramFilter(ShareBaseBean shareBean) {
        this.shareBean = shareBean;
    }

    @Override
    public final boolean shouldBlock(AppBean appBean) {
        if (appBean != null && appBean.type == 131072) {
            // 渠道配置开关检测
            if (super.shouldBlock(appBean)) {
                return true;
            }
            // The switch and both fields must all be set; an id without a path still hides the
            // entry.
            if (!shareBean.miniProgramEnable) {
                return true;
            }

            // 没有项目id或path
            if (TextUtils.isEmpty(shareBean.miniProgramId) || TextUtils.isEmpty(shareBean.miniProgramPath)) {
                return true;
            }

        }
        return false;
    }
}
