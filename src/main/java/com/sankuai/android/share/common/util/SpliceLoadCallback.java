/*
 * Poster load callback that renders the prepared poster once preparation ends and hands its bitmap
 * to a splice callback.
 */
package com.sankuai.android.share.common.util;

import android.content.Context;

import com.sankuai.android.share.bean.PosterConfig;
import com.sankuai.android.share.bean.ShareBaseBean;
import com.sankuai.android.share.interfaces.IShareBase;
import com.sankuai.android.share.util.Utils;

public final class SpliceLoadCallback implements PosterPreProccess.PosterLoadCallback {

    public final Context context;
    public final PosterConfig config;
    public final IShareBase.ShareType shareType;
    public final ShareBaseBean bean;
    public final ImageSpliceUtil.SpliceImageCallback spliceCallback;

    public SpliceLoadCallback(Context context, PosterConfig config, IShareBase.ShareType shareType, ShareBaseBean bean, ImageSpliceUtil.SpliceImageCallback spliceCallback) {
        this.context = context;
        this.config = config;
        this.shareType = shareType;
        this.bean = bean;
        this.spliceCallback = spliceCallback;
    }

    @Override
    public final void complete() {
        Context context2 = context;
        PosterConfig posterConfig = config;
        IShareBase.ShareType shareType2 = shareType;
        ShareBaseBean shareBean = bean;
        ImageSpliceUtil.SpliceImageCallback spliceCallback2 = spliceCallback;
        PosterManager posterManager = new PosterManager();
        posterManager.initViews(context2);
        posterManager.showPosterImage(posterConfig.getPosterBitmap(), posterConfig);
        posterManager.bindPoster(posterConfig, true, Utils.getLch(context2, shareType2, shareBean));
        spliceCallback2.spliceDone(ImageUtil.viewToBitmap(posterManager.posterView));
    }
}
