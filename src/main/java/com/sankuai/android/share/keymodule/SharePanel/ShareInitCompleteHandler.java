/*
 * Runs the share once ShareTask reports its initialization complete, using the context, share
 * type, bean and listener captured at construction. Both paths look up the channel's IShareService
 * from ShareFactory, give the bean a generated id when its shareId is empty, and hand everything
 * to ProcessURLService. Action 0 does this without checks. Any other action is the single-channel
 * path, which also logs, checks for a null context or bean, and reports the outcome to
 * SingleChannelService.
 */
package com.sankuai.android.share.keymodule.SharePanel;

import android.content.Context;
import android.text.TextUtils;

import com.sankuai.android.share.bean.ShareBaseBean;
import com.sankuai.android.share.constant.Constant;
import com.sankuai.android.share.interfaces.IShareBase;
import com.sankuai.android.share.interfaces.OnShareListener;
import com.sankuai.android.share.interfaces.presenter.ShareListenerPresenter;
import com.sankuai.android.share.keymodule.IShareService;
import com.sankuai.android.share.keymodule.ShareFactory;
import com.sankuai.android.share.keymodule.processURL.ProcessURLService;
import com.sankuai.android.share.keymodule.shareChannel.service.SingleChannelService;
import com.sankuai.android.share.util.LoganUtil;
import com.sankuai.android.share.util.MgeUtils;
import com.sankuai.android.share.util.ShareTask;
import com.sankuai.android.share.util.Utils;

public final class ShareInitCompleteHandler implements ShareTask.ShareTaskInitCompleteListener {
    /**
     * Selects the path in onComplete: 0 for the direct share, any other value for the
     * single-channel share.
     */
    public final int action;
    public final Context context;
    public final IShareBase.ShareType shareType;
    public final ShareBaseBean shareBean;
    public final OnShareListener listener;
    @Override
    public final void onComplete() {
        switch (action) {
            case 0 :
                IShareService service = ShareFactory.getShareService(shareType);
                // The id is filled before processing so downstream steps see a non-empty shareId.
                if (TextUtils.isEmpty(shareBean.getShareId())) {
                    shareBean.shareId = Utils.generateId(4);
                }
                ProcessURLService.process(context, shareType, shareBean, listener, service);
                break;
            default:
                LoganUtil
                        .log("调用单渠道分享 Service 接口成功");
                if (context != null && shareBean != null) {
                    IShareService shareService = ShareFactory.getShareService(shareType);
                    if (TextUtils.isEmpty(shareBean.getShareId())) {
                        shareBean.shareId = Utils.generateId(4);
                    }
                    ProcessURLService.process(context, shareType, shareBean,
                            listener, shareService);
                    SingleChannelService.reportResult(true, shareType);
                } else {
                    SingleChannelService.reportResult(false, shareType);
                    ShareListenerPresenter.notifyFailed(shareType, listener, null);
                    MgeUtils
                            .reportError(context, shareType, shareBean, Constant.ErrorCode.Data);
                }
                break;
        }
    }

    public ShareInitCompleteHandler(Context context, IShareBase.ShareType shareType, ShareBaseBean shareBean, OnShareListener listener, int action) {
        this.action = action;
        this.context = context;
        this.shareType = shareType;
        this.shareBean = shareBean;
        this.listener = listener;
    }
}
