/*
 * Groups the share status, shared data, share type and listener so that one object can carry a QQ
 * share result to whatever handles it.
 */
package com.sankuai.android.share.common.bean;

import com.sankuai.android.share.bean.ShareBaseBean;
import com.sankuai.android.share.interfaces.IShareBase;
import com.sankuai.android.share.interfaces.OnShareListener;

/**
 * QQ的回调参数Bean
 *
 */
public class QQCallbackBean {
    // 分享的状态
    public OnShareListener.ShareStatus status;

    public ShareBaseBean shareBean;

    public IShareBase.ShareType shareType;

    public OnShareListener listener;
}
