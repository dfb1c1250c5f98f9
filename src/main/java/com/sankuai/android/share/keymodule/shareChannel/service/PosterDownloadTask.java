/*
 * Background job that moves the share's image into the device album. It then posts the boolean
 * outcome to ScreenshotDownloadService's UI-thread executor as a SaveResultNotifier, so listener
 * callbacks and messages run there rather than on the download thread.
 * ScreenshotDownloadService.download queues it only when the image url is non-empty.
 */
package com.sankuai.android.share.keymodule.shareChannel.service;

import android.content.Context;

import com.sankuai.android.share.bean.ShareBaseBean;
import com.sankuai.android.share.common.util.ImageUtil;
import com.sankuai.android.share.interfaces.IShareBase;
import com.sankuai.android.share.interfaces.OnShareListener;

public final class PosterDownloadTask implements Runnable {
    public final ScreenshotDownloadService screenshotService;

    public final Context shareContext;

    public final ShareBaseBean shareBean;

    public final IShareBase.ShareType shareType;

    public final OnShareListener shareListener;

    public PosterDownloadTask(
        final ScreenshotDownloadService screenshotService,
        final Context context,
        final ShareBaseBean bean,
        final IShareBase.ShareType type,
        final OnShareListener listener) {
        this.screenshotService = screenshotService;
        shareContext = context;
        shareBean = bean;
        shareType = type;
        shareListener = listener;
    }

    @Override
    public final void run() {

        // Blocking call running on a downloadExecutor thread, which is why the result is posted
        // onward instead of being reported here.
        boolean saveResult = ImageUtil.moveImageToAlbum(
            shareContext, shareBean.getImageUrl());
        ScreenshotDownloadService.uiThreadExecutor.execute(
            new SaveResultNotifier(
                screenshotService,
                saveResult,
                shareType,
                shareListener,
                shareContext,
                shareBean));
    }
}
