/*
 * Implements the poster share channel. share creates a response monitor, requires an Activity
 * context and a non-null bean, and asks the privacy guard for storage write permission; a type 0
 * PosterPermissionCallback continues the flow. Once permission is granted, generatePoster either
 * moves an existing image into the album or fills a PosterConfig and preloads images, leaving
 * saving and reporting to PosterSaveCallback. reportPosterResult builds the statistics event for
 * both paths. responseMonitor is shared state that each share call replaces, and the callbacks
 * read it later, so they report to whichever monitor the latest share call set.
 */
package com.sankuai.android.share.keymodule.shareChannel.poster;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.meituan.android.base.share.ShareBackFlowLifecycleCallbacks;
import com.meituan.android.common.statistics.Statistics;
import com.meituan.android.privacy.interfaces.IPermissionGuard;
import com.meituan.android.privacy.interfaces.Privacy;
import com.sankuai.android.share.ShareHelper;
import com.sankuai.android.share.bean.PosterConfig;
import com.sankuai.android.share.bean.ShareBaseBean;
import com.sankuai.android.share.common.util.ImageUtil;
import com.sankuai.android.share.common.util.PosterManager;
import com.sankuai.android.share.common.util.PosterPreProccess;
import com.sankuai.android.share.constant.Constant;
import com.sankuai.android.share.interfaces.IShareBase;
import com.sankuai.android.share.interfaces.OnShareListener;
import com.sankuai.android.share.interfaces.presenter.ShareListenerPresenter;
import com.sankuai.android.share.keymodule.ShareBaseService;
import com.sankuai.android.share.monitor.PosterResponseMonitor;
import com.sankuai.android.share.monitor.ShareMonitorFactory;
import com.sankuai.android.share.monitor.ShareResponseMonitorPresenter;
import com.sankuai.android.share.util.MgeUtils;
import com.sankuai.android.share.util.Utils;

import java.util.HashMap;

public class PosterService extends ShareBaseService {

    /**
     * Null until the first share call, and replaced on each one; generatePoster and the poster
     * callbacks pass it to ShareResponseMonitorPresenter.
     */
    public PosterResponseMonitor responseMonitor;

    // 生成海报
    public final void generatePoster(ShareBaseBean shareBaseBean, Context mContext, IShareBase.ShareType mShareType, OnShareListener mListener, Activity mActivity) {
        // An image that already exists is moved to the album synchronously, so the listener,
        // monitor, context text and statistics are all settled before this method returns.
        if (shareBaseBean.isImageGenerate) {
            if (ImageUtil.moveImageToAlbum(mContext, shareBaseBean.getImageUrl())) {
                ShareListenerPresenter.notifySuccess(mShareType, mListener);
                ShareResponseMonitorPresenter.reportSuccess(responseMonitor);
                ShareHelper.putContextText(mContext, "保存成功");
                reportPosterResult(mContext, shareBaseBean,  "success");
            } else {
                ShareListenerPresenter.notifyFailed(mShareType, mListener,
                        Constant.ErrorCode.ErrorFailedSavePoster);
                ShareResponseMonitorPresenter.reportFail(responseMonitor, 10, "生成渠道、保存图片失败");
                ShareHelper.putContextText(mContext, "保存失败");
                reportPosterResult(mContext, shareBaseBean,  "fail");
            }

        } else {
            // 创建海报对象
            if (shareBaseBean.posterConfig == null) {
                shareBaseBean.posterConfig = new PosterConfig();
            }
            // 配置海报的参数
            PosterConfig config = PosterManager.fillPosterConfig(shareBaseBean);
            // A null config ends the flow without notifying the listener or the monitor, and it
            // skips the share-result report at the end.
            if (config == null) {
                return;
            }
            // 处理图片的加载
            PosterPreProccess.prepareAsync(mContext, shareBaseBean, new PosterSaveCallback(this, mContext, config, shareBaseBean, mShareType, mActivity, mListener));
        }
        // Reached on both the existing-image path and the preload path, with a null error code.
        MgeUtils.reportShareResult(mContext, mShareType, shareBaseBean, null);
    }

    /**
     * Sends a custom statistics event for a poster save. Nothing is sent for an empty result or
     * before Statistics is initialized. A null bean fills the bean-derived fields with empty
     * strings, and share_id always uses the POSTER type.
     */
    public final void reportPosterResult(Context context, ShareBaseBean shareBaseBean, String result) {
        if (!TextUtils.isEmpty(result) && Statistics.isInitialized()) {
            HashMap<String, Object> val_cid = new HashMap<>();
            val_cid.put("title", "poster");
            val_cid.put("title_name", "生成图片");
            val_cid.put("result", result);
            if (shareBaseBean != null) {
                val_cid.put("bg_name", TextUtils.isEmpty(shareBaseBean.bgName) ? "" : shareBaseBean.bgName);
                val_cid.put("bu_name", Utils.getBuName(shareBaseBean));
                val_cid.put("cid", Utils.getCid(shareBaseBean));
                val_cid.put("type", "图片");
            } else {
                // bg_name
                val_cid.put("bg_name", "");
                val_cid.put("bu_name", "");
                val_cid.put("cid", "");
                val_cid.put("type", "");
            }
            // main_title
            val_cid.put("main_title", shareBaseBean != null ? shareBaseBean.getTitle() : "");
            // sub_title
            val_cid.put("sub_title", shareBaseBean != null ? shareBaseBean.getSubTitle() : "");
            // image_url
            val_cid.put("image_url", shareBaseBean != null ? shareBaseBean.getImageUrl() : "");
            // wxapp
            val_cid.put("wxapp", "");
            // pagenm
            val_cid.put("pagenm", ShareBackFlowLifecycleCallbacks.getPageName());
            // sort
            val_cid.put("sort", "-999");
            // share_id
            val_cid.put("share_id", Utils.getShareId(context, IShareBase.ShareType.POSTER, shareBaseBean));
            // appshare
            val_cid.put("appshare", shareBaseBean != null ? shareBaseBean.getAppShare() : "");
            // trace
            Object traceValue = Utils.getTrace(shareBaseBean);
            // A null trace or QR code value becomes the placeholder "-999", the same value put in
            // sort.
            val_cid.put("trace", traceValue == null ? "-999" : traceValue);
            //sort_type
            val_cid.put("sort_type", Utils.getSortType(shareBaseBean, IShareBase.ShareType.POSTER));
            //qrcode_url
            Object qrCodeUrl = Utils.getQrCodeUrl(shareBaseBean);
            val_cid.put("qrcode_url", qrCodeUrl == null ? "-999" : qrCodeUrl);
            MgeUtils.reportCustomEvent(context, val_cid);
        }
    }


    @Override
    public final void share(final Context mContext, final IShareBase.ShareType mShareType, final ShareBaseBean shareBaseBean, final OnShareListener mListener) {
        // The monitor is created before the argument checks, so the invalid-data and
        // privacy-failure paths below can report to it.
        responseMonitor = (PosterResponseMonitor) ShareMonitorFactory.getInstance().createMonitor("share_poster_response", mShareType, shareBaseBean);
        // The permission request and the later dialog need an Activity, so any other context or a
        // null bean is reported as invalid data, and the listener is not called.
        if (mContext instanceof Activity && shareBaseBean != null) {

            final Activity mActivity = (Activity) mContext;
            IPermissionGuard permissionGuard = Privacy.createPermissionGuard();

            // A null guard ends the share here, reported both as a share result and as a monitor
            // failure, without notifying the listener.
            if (permissionGuard == null) {
                MgeUtils.reportShareResult(mContext, mShareType, shareBaseBean, Constant.ErrorCode.FailedApplyPrvicyAPI);
                ShareResponseMonitorPresenter.reportFail(responseMonitor, 8, "请求隐私SDK API返回失败");
                return;
            }
            // Callback type 0 selects the poster branch in PosterPermissionCallback, which calls
            // generatePoster when permission is granted and shows the permission dialog otherwise.
            permissionGuard.requestPermission(mActivity, "Storage.write"

                    , "pt-YOUR_PRIVACY_TOKEN", new PosterPermissionCallback(this, shareBaseBean, mContext, mShareType, mListener, mActivity, 0));


        } else {
            MgeUtils.reportShareResult(mContext, mShareType, shareBaseBean, Constant.ErrorCode.Data);
            ShareResponseMonitorPresenter.reportInvalidData(responseMonitor);
        }
    }
}
