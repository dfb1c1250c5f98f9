/*
 * Delivers the result of saving a poster image; PosterDownloadTask posts it to the UI-thread
 * executor. On both outcomes it notifies the listener, reports to the screenshot service's
 * monitor, shows a short message and sends a save event through reportSaveResult, marked "success"
 * or "fail".
 */
package com.sankuai.android.share.keymodule.shareChannel.service;

import android.content.Context;

import com.sankuai.android.share.ShareHelper;
import com.sankuai.android.share.bean.ShareBaseBean;
import com.sankuai.android.share.constant.Constant;
import com.sankuai.android.share.interfaces.IShareBase;
import com.sankuai.android.share.interfaces.OnShareListener;
import com.sankuai.android.share.interfaces.presenter.ShareListenerPresenter;
import com.sankuai.android.share.monitor.ShareResponseMonitorPresenter;

public final class SaveResultNotifier implements Runnable {

    /**
     * Its screenDownloadMonitor is read when run executes; share() replaces that monitor on each
     * call.
     */
    public final ScreenshotDownloadService screenshotService;

    /**
     * The value ImageUtil.moveImageToAlbum returned in PosterDownloadTask.
     */
    public final boolean saveSuccess;

    public final IShareBase.ShareType shareType;

    public final OnShareListener shareListener;

    public final Context shareContext;

    public final ShareBaseBean shareBean;

    public SaveResultNotifier(
        final ScreenshotDownloadService screenshotService,
        final boolean result,
        final IShareBase.ShareType type, final OnShareListener listener,
        final Context context, final ShareBaseBean bean) {
        this.screenshotService = screenshotService;
        saveSuccess = result;
        shareType = type;
        shareListener = listener;
        shareContext = context;
        shareBean = bean;
    }

    @Override
    public final void run() {
        if (saveSuccess) {
            ShareListenerPresenter.notifyShareSuccess(shareType, shareListener);
            ShareResponseMonitorPresenter.reportSuccess(screenshotService.screenDownloadMonitor);
            ShareHelper.putContextText(shareContext, "保存成功");
            screenshotService.reportSaveResult(shareContext, shareBean, "success");
        } else {
            // The listener gets ErrorFailedSavePoster here; a refused permission instead gets
            // FailedApplyPermission from the dialog's close callback.
            ShareListenerPresenter.notifyShareFailed(shareType,
               shareListener,
                Constant.ErrorCode.ErrorFailedSavePoster);
            // A save failure is reported to the monitor as a fail with code 10, while a permission
            // refusal is reported as a cancel.
            ShareResponseMonitorPresenter.reportFail(screenshotService.screenDownloadMonitor, 10, "生成渠道、保存图片失败");
            ShareHelper.putContextText(shareContext, "保存失败");
            screenshotService.reportSaveResult(shareContext, shareBean, "fail");
        }
    }
}
