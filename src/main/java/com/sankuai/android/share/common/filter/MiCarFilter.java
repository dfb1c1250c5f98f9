/*
 * Hides the channel of type 32768 unless four things hold: the common checks pass,
 * shareBean.miCarEnable is set, a short or long URL exists, and the app with the package named
 * below is installed. The Context is used only for that installation lookup. Other types pass.
 */
package com.sankuai.android.share.common.filter;

import android.content.Context;
import android.text.TextUtils;

import com.sankuai.android.share.bean.AppBean;
import com.sankuai.android.share.bean.ShareBaseBean;
import com.sankuai.android.share.util.AppUtil;

/**
 * 小米汽车渠道的过滤器
 *
 */
public class MiCarFilter extends Filter {

    public Context context;

    public MiCarFilter(Context context, ShareBaseBean shareBean) {
        this.shareBean = shareBean;
        this.context = context;
    }

    @Override
    public final boolean shouldBlock(AppBean appBean) {
        if (appBean != null && appBean.type == 32768) {
            if (super.shouldBlock(appBean)) {
                return true;
            }
            // 短链跟长链 任意一个存在 可分享
            if (!shareBean.miCarEnable || (TextUtils.isEmpty(shareBean.shortUrl) && TextUtils.isEmpty(shareBean.getUrl()))) {
                return true;
            }
            // 未安装应用,过滤
            if (!AppUtil.isAppInstalled(context, "com.mi.car.mobile")) {
                return true;
            }
            return false;
        }
        return false;
    }
}
