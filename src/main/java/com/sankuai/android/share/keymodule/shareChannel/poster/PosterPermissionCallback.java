/*
 * Receives the result of a permission request and routes it by callbackType. Type 0 treats the
 * service as a PosterService and either generates the poster on a positive result or opens a
 * permission dialog whose callback can retry generation. Any other type hands the raw result to
 * ScreenshotDownloadService.downloadAfterPermission. All share arguments are captured in final
 * fields at construction and passed on unchanged.
 */
package com.sankuai.android.share.keymodule.shareChannel.poster;

import android.app.Activity;
import android.content.Context;

import com.meituan.android.privacy.interfaces.IPermissionMainCallback;
import com.sankuai.android.share.bean.ShareBaseBean;
import com.sankuai.android.share.common.PermissionDialogFragment;
import com.sankuai.android.share.interfaces.IShareBase;
import com.sankuai.android.share.interfaces.OnShareListener;
import com.sankuai.android.share.keymodule.ShareBaseService;
import com.sankuai.android.share.keymodule.shareChannel.service.ScreenshotDownloadService;

public final class PosterPermissionCallback implements IPermissionMainCallback {

    // 0：海报保存；其他：截图下载
    public final int callbackType;
    /**
     * Must be a PosterService when callbackType is 0 and a ScreenshotDownloadService otherwise, or
     * the cast in onResult throws ClassCastException.
     */
    public final ShareBaseService service;
    public final ShareBaseBean shareBaseBean;
    public final Context mContext;
    public final IShareBase.ShareType mShareType;
    public final OnShareListener mListener;
    public final Activity mActivity;

    public PosterPermissionCallback(ShareBaseService service, ShareBaseBean shareBaseBean, Context mContext, IShareBase.ShareType mShareType, OnShareListener mListener, Activity mActivity, int callbackType) {
        this.callbackType = callbackType;
        this.service = service;
        this.shareBaseBean = shareBaseBean;
        this.mContext = mContext;
        this.mShareType = mShareType;
        this.mListener = mListener;
        this.mActivity = mActivity;
    }

    @Override
    public final void onResult(final String permission, final int result) {
        switch (callbackType) {
            case 0: {
                final PosterService posterService = (PosterService) service;
                final ShareBaseBean shareBaseBean = this.shareBaseBean;
                final Context mContext = this.mContext;
                final IShareBase.ShareType mShareType = this.mShareType;
                final OnShareListener mListener = this.mListener;
                final Activity mActivity = this.mActivity;
                // Only a result above zero counts as granted; zero or a negative value opens the
                // dialog, which needs a non-null mActivity for its fragment manager.
                if (result > 0) {
                    posterService.generatePoster(shareBaseBean, mContext, mShareType, mListener, mActivity);
                } else {
                    PermissionDialogFragment.showPermissionDialog(mActivity.getFragmentManager(), new PosterPermissionDialogCallback(posterService, shareBaseBean, mContext, mShareType, mListener, mActivity));
                }
                return;
            }
            default:
                ((ScreenshotDownloadService) service).downloadAfterPermission(shareBaseBean, mContext, mShareType, mListener, mActivity, result);
                return;
        }
    }
}
