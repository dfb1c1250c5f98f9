/*
 * Hides the channel types 128, 256 and 131072 when WeChat is not installed or not configured in
 * the manifest. A null entry is hidden and other types pass.
 */
package com.sankuai.android.share.common.filter;

import android.content.Context;

import com.sankuai.android.share.bean.AppBean;
import com.sankuai.android.share.common.util.ManifestUtil;
import com.sankuai.android.share.util.AppUtil;

/**
 * 微信渠道需要安装软件才能展示
 *
 */
public class WeiChatInstallFilter extends Filter {
    public Context context;

    /**
     * Only the Context is needed; shareBean stays unset because the common check is not called.
     */
    public WeiChatInstallFilter(Context context) {
        this.context = context;
    }

    @Override
    public final boolean shouldBlock(AppBean appBean) {
        // 没有需要初始化到目标渠道，过滤掉
        if (appBean == null) {
            return true;
        }

        // 只有微信需要过滤
        if (appBean.type != 128 && appBean.type != 256
                && appBean.type != 131072) {
            return false;
        }

        if (!AppUtil.isWeChatInstalled(context) || !ManifestUtil.isWeChatConfigured(context)) {
            return true;
        }
        return false;
    }
}
