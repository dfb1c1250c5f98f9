/*
 * Handles the user's choice in the permission dialog shown after a poster permission is refused.
 * open retries poster generation with the captured arguments. close reports failure to the
 * listener when no image exists yet, and always reports a cancel to the service's response
 * monitor.
 */
package com.sankuai.android.share.keymodule.shareChannel.poster;

import android.app.Activity;
import android.content.Context;

import com.sankuai.android.share.bean.ShareBaseBean;
import com.sankuai.android.share.common.PermissionDialogFragment;
import com.sankuai.android.share.constant.Constant;
import com.sankuai.android.share.interfaces.IShareBase;
import com.sankuai.android.share.interfaces.OnShareListener;
import com.sankuai.android.share.interfaces.presenter.ShareListenerPresenter;
import com.sankuai.android.share.monitor.ShareResponseMonitorPresenter;

class PosterPermissionDialogCallback implements PermissionDialogFragment.PermissonSwitchCallBack {
    public final PosterService service;
    public final ShareBaseBean shareBaseBean;
    public final Context mContext;
    public final IShareBase.ShareType mShareType;
    public final OnShareListener mListener;
    public final Activity mActivity;

    @Override
    public final void open() {
        this.service.generatePoster(this.shareBaseBean, this.mContext, this.mShareType, this.mListener, this.mActivity);
    }

    @Override
    public final void close() {
        // When the image is already generated the listener gets no failure, but the cancel below
        // is still reported.
        if (!this.shareBaseBean.isImageGenerate) {
            ShareListenerPresenter.notifyFailed(this.mShareType, this.mListener, Constant.ErrorCode.FailedApplyPermission);
        }
        // responseMonitor is read from the service when close runs, so it is whichever monitor the
        // latest share call set.
        ShareResponseMonitorPresenter.reportCancel(this.service.responseMonitor, 7, "请求系统隐私权限失败");

    }

    PosterPermissionDialogCallback(final PosterService service, final ShareBaseBean shareBaseBean, final Context mContext, final IShareBase.ShareType mShareType, final OnShareListener mListener, final Activity mActivity) {
        this.service = service;
        this.shareBaseBean = shareBaseBean;
        this.mContext = mContext;
        this.mShareType = mShareType;
        this.mListener = mListener;
        this.mActivity = mActivity;
    }
}
