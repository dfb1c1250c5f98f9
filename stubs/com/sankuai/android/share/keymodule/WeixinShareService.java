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
}
