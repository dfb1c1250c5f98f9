/*
 * Carries the HTTP response or error of a redirect request, together with the share type, shared
 * data, listener, extra parameters and context. The constructor fills only the two inherited
 * fields; the caller sets the rest directly.
 */
package com.sankuai.android.share.common.bean;

import android.content.Context;

import com.sankuai.android.share.bean.ShareBaseBean;
import com.sankuai.android.share.interfaces.IShareBase;
import com.sankuai.android.share.interfaces.OnShareListener;
import com.sankuai.meituan.retrofit2.Response;

import java.util.Map;

public class RedirectCallbackBean<T> extends CallbackBaseBean {

    public IShareBase.ShareType shareType;

    public ShareBaseBean shareBean;

    public OnShareListener listener;

    // 分享拓展参数
    public Map<Object, Object> extras;

    public Context context;

    public RedirectCallbackBean(Response<T> response, Throwable throwable) {
        this.response = response;
        this.throwable = throwable;
    }
}
