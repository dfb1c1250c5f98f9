/*
 * Starts asynchronous poster preparation for a share that carries a poster image string, and tells
 * callers whether splicing applies to a share. spliceImage copies the poster string into the
 * poster URL and hands its callback on to a SpliceLoadCallback given to
 * PosterPreProccess.prepareAsync. hasPosterImage makes the same poster check but also requires
 * spliceEnabled to be set and skipSplice to be clear.
 */
package com.sankuai.android.share.common.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.sankuai.android.share.bean.PosterConfig;
import com.sankuai.android.share.bean.ShareBaseBean;
import com.sankuai.android.share.interfaces.IShareBase;

public class ImageSpliceUtil {

    public static void spliceImage(Context context, final ShareBaseBean shareBaseBean, IShareBase.ShareType shareType,
                            final SpliceImageCallback callback) {
        // A null context returns without preparing anything or calling the callback, as does a
        // missing or empty poster image string.
        if (context == null) {
            return;
        }
        PosterConfig posterConfig = shareBaseBean.posterConfig;
        if (posterConfig != null && !TextUtils.isEmpty(posterConfig.getPosterImageString())) {
            posterConfig.setPosterImageUrl(posterConfig.getPosterImageString());
            PosterPreProccess.prepareAsync(context, shareBaseBean,
                    new SpliceLoadCallback(context, posterConfig, shareType, shareBaseBean, callback));
        }

    }


    public static boolean hasPosterImage(ShareBaseBean shareBaseBean) {
        if (shareBaseBean != null && shareBaseBean.spliceEnabled && !shareBaseBean.skipSplice) {
            PosterConfig posterConfig = shareBaseBean.posterConfig;
            if (posterConfig != null && !TextUtils.isEmpty(posterConfig.getPosterImageString())) {
                return true;
            }
        }
        return false;
    }

    public interface SpliceImageCallback {
        void spliceDone(Bitmap bitmap);
    }
}
