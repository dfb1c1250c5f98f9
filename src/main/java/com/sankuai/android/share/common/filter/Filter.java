/*
 * Base class of the share-channel filters: subclasses store the shared data in shareBean, and
 * those that call super.shouldBlock get this common check. The check hides the entry when the
 * channel or data is missing, when the channel's bit is cleared while the switch is on, or when
 * its Horn key is filtered.
 */
package com.sankuai.android.share.common.filter;

import com.sankuai.android.share.bean.AppBean;
import com.sankuai.android.share.bean.ShareBaseBean;
import com.sankuai.android.share.common.util.HornUtil;
import com.sankuai.android.share.util.MgeUtils;

public abstract class Filter {
    public ShareBaseBean shareBean;

    /**
     * 所有过滤器的通用判断
     */
    public boolean shouldBlock(AppBean appBean) {
        // 没有初始化目标渠道，过滤掉
        if (appBean == null) {
            return true;
        }

        // 没有bean，所有渠道全部过滤
        if (shareBean == null) {
            return true;
        }

        // 渠道开关
        if (HornUtil.getBoolean("share_custom_channel_enable", false)
                && (shareBean.channelFlags & appBean.type) == 0) {
            // With channelFlags 384 (128 | 256), type 512 gives 512 & 384 = 0, so it is hidden
            // while the switch is on.
            return true;
        }

        // hornkey 过滤
        if (HornUtil.isFiltered(MgeUtils.getChannelKey(appBean.type))) {
            return true;
        }
        return false;
    }
}
