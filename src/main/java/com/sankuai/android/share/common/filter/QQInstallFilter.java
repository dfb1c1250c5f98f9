/*
 * Hides the channel types 512 and 2 when QQ is not installed or not configured in the manifest, as
 * reported by AppUtil and ManifestUtil. A null entry is hidden and other types pass.
 */
package com.sankuai.android.share.common.filter;

import android.content.Context;

import com.sankuai.android.share.bean.AppBean;
import com.sankuai.android.share.common.util.ManifestUtil;
import com.sankuai.android.share.util.AppUtil;

/**
 * QQ渠道需要安装软件才能展示
 *
 */
public class QQInstallFilter extends Filter {
    public Context context;

    /**
     * Needs only a Context; shareBean stays unset because the common check is not called.
     */
    public QQInstallFilter(Context context) {
        this.context = context;
    }

    @Override
    public final boolean shouldBlock(AppBean appBean) {
        // 没有需要初始化到目标渠道，过滤掉
        if (appBean == null) {
            return true;
        }

        // 只有QQ需要过滤
        if (appBean.type != 512 && appBean.type != 2) {
            return false;
        }

        if (!AppUtil.isQQInstalled(context) || !ManifestUtil.isQQConfigured(context)) {
            return true;
        }
        return false;
    }
}
