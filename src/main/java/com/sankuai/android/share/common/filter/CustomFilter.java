/*
 * Decides whether the channel of type 262144 is shown; other types pass. Unlike most filters, it
 * does not call the common check. It repeats the channel-flag test itself and looks up its Horn
 * key through getCustomChannelKey. A null shareBean or customConfig hides the entry before any key
 * lookup.
 */
package com.sankuai.android.share.common.filter;

import com.sankuai.android.share.bean.AppBean;
import com.sankuai.android.share.bean.ShareBaseBean;
import com.sankuai.android.share.common.util.HornUtil;
import com.sankuai.android.share.util.MgeUtils;

/**
 * 自定义分享
 *
 */
public class CustomFilter extends Filter {

    public CustomFilter(ShareBaseBean shareBean) {
        this.shareBean = shareBean;
    }

    @Override
    public final boolean shouldBlock(AppBean appBean) {
        if (appBean != null && appBean.type == 262144) {
            // 比通用判断多一个自定义配置进行过滤
            if (shareBean == null || shareBean.customConfig == null) {
                return true;
            }

            // hornKey 过滤
            if (HornUtil.isFiltered(MgeUtils.getCustomChannelKey(shareBean, appBean.type))) {
                // The Horn key is built from shareBean as well as the type, unlike the common
                // check, which uses getChannelKey(type) alone.
                return true;
            }

            // 是否有channel
            if (HornUtil.getBoolean("share_custom_channel_enable", false)
                    && (appBean.type & shareBean.channelFlags) == 0) {
                // Types are bit masks: with channelFlags 262144 the AND is non-zero and the entry
                // stays, while with 0 the entry is hidden whenever the switch is on.
                return true;
            }

            // 自定义渠道未开启则过滤
            if (!shareBean.customConfigData.enabled) {
                // customConfigData is filled from customConfig by ShareUtil.prepareCustomConfig.
                return true;
            }
            return false;
        }
        return false;
    }
}
