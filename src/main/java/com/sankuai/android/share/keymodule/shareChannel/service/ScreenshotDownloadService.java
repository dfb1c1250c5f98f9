/*
 * Saves a share's image to the album once storage-write permission is held. share checks that the
 * context is an Activity and the bean is present, creates a monitor, asks the privacy SDK for
 * permission and hands the result to downloadAfterPermission. A grant, or choosing open in the
 * dialog, calls download, which queues a PosterDownloadTask on a cached pool. That task posts a
 * SaveResultNotifier to uiThreadExecutor, which calls back into this service's monitor and
 * reportSaveResult.
 */
package com.sankuai.android.share.keymodule.shareChannel.service;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.meituan.android.base.share.ShareBackFlowLifecycleCallbacks;
import com.meituan.android.common.statistics.Statistics;
import com.meituan.android.privacy.interfaces.IPermissionGuard;
import com.meituan.android.privacy.interfaces.Privacy;
import com.sankuai.android.jarvis.Jarvis;
import com.sankuai.android.share.bean.ShareBaseBean;
import com.sankuai.android.share.common.PermissionDialogFragment;
import com.sankuai.android.share.common.util.PosterPreProccess;
import com.sankuai.android.share.constant.Constant;
import com.sankuai.android.share.interfaces.IShareBase;
import com.sankuai.android.share.interfaces.OnShareListener;
import com.sankuai.android.share.interfaces.presenter.ShareListenerPresenter;
import com.sankuai.android.share.keymodule.ShareBaseService;
import com.sankuai.android.share.monitor.ScreenDownloadResponseMonitor;
import com.sankuai.android.share.monitor.ShareMonitorFactory;
import com.sankuai.android.share.monitor.ShareResponseMonitorPresenter;
import com.sankuai.android.share.util.MgeUtils;
import com.sankuai.android.share.util.Utils;

import java.util.HashMap;
import java.util.concurrent.ExecutorService;

public class ScreenshotDownloadService extends ShareBaseService {

    /**
     * Set at the start of each share call and read later by SaveResultNotifier and by the dialog's
     * close callback when they run.
     */
    public ScreenDownloadResponseMonitor screenDownloadMonitor;
    /**
     * Static, so all instances share one pool; a cached pool gives concurrent saves their own
     * threads.
     */
    public static final ExecutorService downloadExecutor = Jarvis.newCachedThreadPool("share-screen-download");
    /**
     * PosterDownloadTask uses it to bring the save result back for SaveResultNotifier.
     */
    public static final PosterPreProccess.UIThreadExecutor uiThreadExecutor = new PosterPreProccess.UIThreadExecutor();

    public final void download(final ShareBaseBean bean, final Context context, final IShareBase.ShareType type, final OnShareListener listener) {

        // With an empty image url no task is queued, so no SaveResultNotifier runs; the analytics
        // result below is still sent.
        if (!TextUtils.isEmpty(bean.getImageUrl())) {
            downloadExecutor.execute(new PosterDownloadTask(this, context, bean, type, listener));
        }
        // Sent with a null error code as soon as the task is queued, without waiting for the save
        // to finish.
        MgeUtils.reportShareResult(context, type, bean, null);
    }

    /**
     * Does nothing when result is empty or Statistics is not initialized. A null bean fills the
     * bean-based keys with empty strings, while share_id, trace, sort_type and qrcode_url are
     * still computed by Utils with the null bean.
     */
    public final void reportSaveResult(Context context, ShareBaseBean bean, String result) {
        if (!TextUtils.isEmpty(result) && Statistics.isInitialized()) {
            HashMap<String, Object> info = new HashMap<>();
            info.put("title", "save");
            info.put("title_name", "保存图片");
            info.put("result", result);
            if (bean != null) {
                info.put("bg_name", TextUtils.isEmpty(bean.bgName) ? "" : bean.bgName);
                info.put("bu_name", Utils.getBuName(bean));
                info.put("cid", Utils.getCid(bean));
                info.put("type", "图片");
            } else {
                info.put("bg_name", "");
                info.put("bu_name", "");
                info.put("cid", "");
                info.put("type", "");
            }
            info.put("main_title", bean != null ? bean.getTitle() : "");
            info.put("sub_title", bean != null ? bean.getContent() : "");
            info.put("image_url", bean != null ? bean.getImageUrl() : "");
            info.put("wxapp", "");
            info.put("pagenm", ShareBackFlowLifecycleCallbacks.getPageName());
            info.put("sort", "-999");
            info.put("share_id", Utils.getShareId(context, IShareBase.ShareType.SCREENSHOT_DOWNLOAD, bean));
            info.put("appshare", bean != null ? bean.getAppshare() : "");
            Object trace = Utils.getTrace(bean);
            // "-999" is written when Utils returns null, the same value put under sort; qrcode_url
            // follows the same rule.
            info.put("trace", trace == null ? "-999" : trace);
            info.put("sort_type", Utils.getSortType(bean, IShareBase.ShareType.SCREENSHOT_DOWNLOAD));
            Object qrCodeUrl = Utils.getQrCodeUrl(bean);
            info.put("qrcode_url", qrCodeUrl == null ? "-999" : qrCodeUrl);
            MgeUtils.reportEvent(context, info);
        }
    }

    @Override
    public final void share(final Context context, final IShareBase.ShareType type, final ShareBaseBean bean, final OnShareListener listener) {
        screenDownloadMonitor = (ScreenDownloadResponseMonitor) ShareMonitorFactory.getInstance().createMonitor("share_screen_download_response", type, bean);

        // The permission request and the dialog need an Activity. On this path and the null-guard
        // path below, only analytics and the monitor are told; the listener gets no callback.
        if (!(context instanceof Activity) || bean == null) {
            MgeUtils.reportShareResult(context, type, bean, Constant.ErrorCode.Data);
            ShareResponseMonitorPresenter.reportInvalidData(screenDownloadMonitor);
            return;
        }

        final Activity activity = (Activity) context;

        // A null guard ends the call with FailedApplyPrvicyAPI and monitor fail code 8.
        IPermissionGuard permission = Privacy.createPermissionGuard();
        if (permission == null) {
            MgeUtils.reportShareResult(context, type, bean, Constant.ErrorCode.FailedApplyPrvicyAPI);
            ShareResponseMonitorPresenter.reportFail(screenDownloadMonitor, 8, "请求隐私SDK API返回失败");
            return;
        }

        // The permission id passed to the callback is ignored; only the int result is forwarded.
        permission.requestPermission(
            activity,
            "Storage.write",
            "pt-7abfd4f3cb8dd167",
            (permissionId, result) -> downloadAfterPermission(
                bean,
                context,
                type,
                listener,
                activity,
                result));
    }

    // A positive result means storage permission was granted; otherwise ask the user via a dialog.
    public void downloadAfterPermission(
        ShareBaseBean bean,
        Context context,
        IShareBase.ShareType type,
        OnShareListener listener,
        Activity activity,
        int result) {
        if (result > 0) {
            download(bean, context, type, listener);
        } else {
            // The dialog's open callback downloads exactly as a grant does. Its close callback
            // reports a cancel with code 7 to the monitor, not a fail.
            PermissionDialogFragment.showPermissionDialog(
                activity.getFragmentManager(),
                new PermissionDialogFragment.PermissonSwitchCallBack() {
                    @Override
                    public void open() {
                        download(bean, context, type, listener);
                    }

                    @Override
                    public void close() {
                        // skipFailCallback suppresses only the listener's failure callback; the
                        // monitor cancel below is always reported.
                        if (!bean.skipFailCallback) {
                            ShareListenerPresenter.notifyShareFailed(type,
                                listener,
                                Constant.ErrorCode.FailedApplyPermission);
                        }
                        ShareResponseMonitorPresenter.reportCancel(screenDownloadMonitor, 7, "请求系统隐私权限失败");
                    }
                });
        }
    }

}
