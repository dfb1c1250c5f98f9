/*
 * Carries the HTTP response or error of a short-URL request, with the share type, shared data,
 * listener and context. The constructor fills only the two inherited fields; the others are
 * assigned directly by the caller.
 */
package com.sankuai.android.share.common.bean;

import android.content.Context;

import com.sankuai.android.share.bean.ShareBaseBean;
import com.sankuai.android.share.interfaces.IShareBase;
import com.sankuai.android.share.interfaces.OnShareListener;
import com.sankuai.meituan.retrofit2.Response;

public class ShortUrlCallbackBean<T> extends CallbackBaseBean {

    public IShareBase.ShareType shareType;

    public ShareBaseBean shareBean;

    public OnShareListener listener;

    public Context context;

    public ShortUrlCallbackBean(Response<T> response, Throwable throwable) {
        this.response = response;
        this.throwable = throwable;
    }
}
