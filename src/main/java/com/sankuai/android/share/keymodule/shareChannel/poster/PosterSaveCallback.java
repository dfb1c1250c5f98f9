/*
 * Runs once poster images are preloaded: it renders the poster through a new PosterManager, writes
 * the bitmap as a PNG into the app's save directory, and reports the outcome. Success notifies the
 * share listener, the service's response monitor and the poster statistics event with "success". A
 * null activity, a null bitmap or any thrown error takes the failure path with the save-poster
 * error code. The share arguments come from PosterService.generatePoster, and the service's
 * responseMonitor is read only when complete runs.
 */
package com.sankuai.android.share.keymodule.shareChannel.poster;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;

import com.sankuai.android.share.bean.PosterConfig;
import com.sankuai.android.share.bean.ShareBaseBean;
import com.sankuai.android.share.common.util.ImageUtil;
import com.sankuai.android.share.common.util.PosterManager;
import com.sankuai.android.share.common.util.PosterPreProccess;
import com.sankuai.android.share.constant.Constant;
import com.sankuai.android.share.interfaces.IShareBase;
import com.sankuai.android.share.interfaces.OnShareListener;
import com.sankuai.android.share.interfaces.presenter.ShareListenerPresenter;
import com.sankuai.android.share.monitor.ShareResponseMonitorPresenter;
import com.sankuai.android.share.util.Utils;
import com.sankuai.meituan.android.ui.widget.SnackbarBuilder;

import java.io.File;
import java.io.FileOutputStream;

// PosterPreProccess 加载图片完成后的回调逻辑
public final class PosterSaveCallback implements PosterPreProccess.PosterLoadCallback {

    public final Context mContext;
    public final PosterConfig config;
    public final ShareBaseBean mShareBaseBean;
    public final IShareBase.ShareType mShareType;
    public final Activity mActivity;
    public final OnShareListener mShareListener;
    public final PosterService posterService;

    public PosterSaveCallback(PosterService posterService, Context context, PosterConfig posterConfig,
                       ShareBaseBean shareBaseBean, IShareBase.ShareType shareType, Activity activity, OnShareListener listener) {
        this.posterService = posterService;
        mContext = context;
        this.config = posterConfig;
        mShareBaseBean = shareBaseBean;
        mShareType = shareType;
        mActivity = activity;
        mShareListener = listener;
    }

    @Override
    public void complete() {
        final Context context = mContext;
        final PosterConfig config = this.config;
        final ShareBaseBean shareBaseBean = mShareBaseBean;
        final IShareBase.ShareType shareType = mShareType;
        final Activity activity = mActivity;
        final OnShareListener shareListener = mShareListener;

        Bitmap mBitmap;
        // The manager is initialized with views, then given the image and bound data before
        // createPosterBitmap; a null bitmap from it counts as a failure below.
        PosterManager mPosterManager = new PosterManager();
        mPosterManager.initViews(context);
        mPosterManager.showPosterImage(config.getPosterBitmap(), config);
        mPosterManager.bindPoster(config, shareBaseBean.posterData, Utils.getShareId(context, shareType, shareBaseBean));
        mBitmap = mPosterManager.createPosterBitmap();

        // 保存到本地相册
        boolean result = false;
        // With no activity there is no save path and no snackbar, so result stays false and the
        // failure path runs.
        if (activity != null && mBitmap != null) {
            FileOutputStream out = null;
            try {
                // The name is the prefix, the current time in lowercase hex and the extension; for
                // example, 1700000000000 ms gives meituan_18bcfe56800.png.
                String fileName = String.format("%s_%s%s", "meituan",
                        Long.toHexString(System.currentTimeMillis()), ".png");
                String dir = ImageUtil.getSavePath(activity);
                File appDir = new File(dir);
                if (!appDir.exists()) {
                    appDir.mkdirs();
                }
                File file = new File(dir, fileName);

                // A file with the same name, created within the same millisecond, is deleted so
                // that the new poster replaces it.
                if (file.exists()) {
                    file.delete();
                }
                out = new FileOutputStream(file);
                // Below API 30 the bitmap is written through the stream and the file is then
                // scanned into the media store. The quality value 70 has no effect because PNG is
                // lossless. On API 30 and above, ImageUtil.saveBitmapToMediaStore does the saving
                // instead.
                if (Build.VERSION.SDK_INT < 30) {
                    // 通过io流的方式来压缩保存图片
                    mBitmap.compress(Bitmap.CompressFormat.PNG, 70, out);
                    out.flush();

                    ImageUtil.scanMediaFile(file.getAbsolutePath(), activity);
                } else {
                    // Android 11 及以上版本保存
                    ImageUtil.saveBitmapToMediaStore(mBitmap, file, activity);
                }
                new SnackbarBuilder(activity, "保存成功", -1).show();

                result = true;
            } catch (Throwable e) {
                // Any Throwable, including an IO error, shows a failure snackbar and leaves result
                // false.
                new SnackbarBuilder(activity, "保存失败", -1).show();

                result = false;
            } finally {
                // Errors from close are swallowed, so they cannot change the result already
                // chosen.
                try {
                    if (out != null) {
                        out.close();
                    }
                } catch (Exception e) {
                }
            }
        }
        // The failure branch uses the same monitor code and message as the album-move failure in
        // PosterService, so both save paths report alike.
        if (result) {
            ShareListenerPresenter.notifySuccess(shareType, shareListener);
            ShareResponseMonitorPresenter.reportSuccess(posterService.responseMonitor);
            posterService.reportPosterResult(context, shareBaseBean, "success");
        } else {
            ShareListenerPresenter.notifyFailed(shareType, shareListener,
                    Constant.ErrorCode.ErrorFailedSavePoster);
            ShareResponseMonitorPresenter.reportFail(posterService.responseMonitor, 10, "生成渠道、保存图片失败");
            posterService.reportPosterResult(context, shareBaseBean,  "fail");
        }
    }
}
