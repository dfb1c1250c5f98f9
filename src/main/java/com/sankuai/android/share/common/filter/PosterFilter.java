/*
 * Hides the channel of type 8192 when the common checks fail or posterEnable is false. When no
 * custom poster is set, the entry also needs the global HornUtil.updateEnable switch. It further
 * needs a "poster" entry in updateItemConfigs with both a title and an icon URL. A custom poster
 * skips these Horn checks and the entry is shown. Other types pass.
 */
package com.sankuai.android.share.common.filter;

import android.text.TextUtils;

import com.sankuai.android.share.bean.AppBean;
import com.sankuai.android.share.bean.ShareBaseBean;
import com.sankuai.android.share.bean.UpdateItemConfig;
import com.sankuai.android.share.common.util.HornUtil;

import java.util.HashMap;

/**
 * Poster channel 过滤器
 *
 */
public class PosterFilter extends Filter {

    public PosterFilter(ShareBaseBean shareBean) {
        this.shareBean = shareBean;
    }

    @Override
    public final boolean shouldBlock(AppBean appBean) {
        if (appBean != null && appBean.type == 8192) {
            if (super.shouldBlock(appBean)) {
                return true;
            }
            if (!shareBean.posterEnable) {
                // 分享poster 开关
                return true;
            }

            // 如果没有设置自定义海报就判断是否走Horn,有的话直接使用不再走下面逻辑
            if (shareBean.customPoster == null) {
                // 没有对应配置或Horn未开，则过滤
                HashMap<String, UpdateItemConfig> updateItemConfigHashMap = shareBean.updateItemConfigs;
                // isFilter splits the test into two stages, so the map is read only after it is
                // known to be non-null, to contain the key and to have the switch on.
                boolean isFilter = false;
                if (updateItemConfigHashMap == null || !updateItemConfigHashMap.containsKey("poster")
                        || !HornUtil.updateEnable) {
                    isFilter = true;
                }
                if (!isFilter) {
                    // containsKey can be true while the stored value is null, which is why
                    // itemConfig is still checked for null.
                    UpdateItemConfig itemConfig = updateItemConfigHashMap.get("poster");
                    if (itemConfig == null || TextUtils.isEmpty(itemConfig.title) || TextUtils.isEmpty(itemConfig.iconUrl)) {
                        isFilter = true;
                    }
                }
                if (isFilter) {
                    return true;
                }
            }
        }
        return false;

    }
}
