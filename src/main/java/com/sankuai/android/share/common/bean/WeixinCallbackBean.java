/*
 * Holds flags and a weakly referenced Context, so this bean does not keep the Context alive.
 */
package com.sankuai.android.share.common.bean;

import android.content.Context;

import java.lang.ref.WeakReference;

/**
 * 微信回调Bean
 *
 */
public class WeixinCallbackBean {
    public int flags;

    public WeakReference<Context> contextRef;
}
