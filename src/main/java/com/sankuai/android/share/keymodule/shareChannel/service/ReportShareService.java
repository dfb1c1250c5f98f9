/*
 * Handles the report channel by reporting success at once. The listener is notified with type
 * REPORT whatever type is passed in, a success result (null error code) goes to analytics, and a
 * log line is written. Nothing is checked and no other work is done.
 */
package com.sankuai.android.share.keymodule.shareChannel.service;

import android.content.Context;

import com.sankuai.android.share.bean.ShareBaseBean;
import com.sankuai.android.share.interfaces.IShareBase;
import com.sankuai.android.share.interfaces.OnShareListener;
import com.sankuai.android.share.interfaces.presenter.ShareListenerPresenter;
import com.sankuai.android.share.keymodule.ShareBaseService;
import com.sankuai.android.share.util.LoganUtil;
import com.sankuai.android.share.util.MgeUtils;

public class ReportShareService extends ShareBaseService {

    @Override
    public final void share(final Context context, final IShareBase.ShareType type, final ShareBaseBean bean, final OnShareListener listener) {
        ShareListenerPresenter.notifyShareSuccess(IShareBase.ShareType.REPORT, listener);
        MgeUtils.reportShareResult(context, type, bean, null);
        LoganUtil.log("Report share success callback.");
    }

}
