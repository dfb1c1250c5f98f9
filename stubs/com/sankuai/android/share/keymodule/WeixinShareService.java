// Stand-in for the share SDK's WeChat channel: asks the WeChat open SDK whether WeChat is installed, and shares through it.
package com.sankuai.android.share.keymodule;

import android.content.Context;

import com.sankuai.android.share.action.ShareByWeixin;
import com.sankuai.android.share.bean.ShareBaseBean;
import com.sankuai.android.share.interfaces.IShareBase;
import com.sankuai.android.share.interfaces.OnShareListener;

public class WeixinShareService extends ShareBaseService {
    @Override
    public void share(Context context, IShareBase.ShareType type, ShareBaseBean bean, OnShareListener listener) {
        new ShareByWeixin(context, type).share(bean, listener);
    }

    /**
     * Shares a spliced image to WeChat (timeline when toCircle): no image share reaches WeChat from
     * this stand-in, so the listener hears a failure.
     */
    public void shareImage(android.graphics.Bitmap bitmap, OnShareListener listener, boolean toCircle) {
        if (listener != null) {
            listener.share(toCircle ? IShareBase.ShareType.WEIXIN_CIRCLE : IShareBase.ShareType.WEIXIN_FRIEDN,
                    OnShareListener.ShareStatus.FAILED);
        }
    }
}
