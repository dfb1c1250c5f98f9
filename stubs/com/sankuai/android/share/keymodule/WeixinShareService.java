// Stand-in for the share SDK's WeChat channel: asks the WeChat open SDK whether WeChat is installed, and shares through it.
package com.sankuai.android.share.keymodule;

import android.content.Context;
import android.graphics.Bitmap;

import com.sankuai.android.share.action.ShareByWeixin;
import com.sankuai.android.share.bean.ShareBaseBean;
import com.sankuai.android.share.common.util.ImageUtil;
import com.sankuai.android.share.interfaces.IShareBase;
import com.sankuai.android.share.interfaces.OnShareListener;

import java.lang.ref.WeakReference;

public class WeixinShareService extends ShareBaseService {
    public WeakReference<Context> contextRef = new WeakReference<>(null);
    public IShareBase.ShareType shareType = IShareBase.ShareType.WEIXIN_FRIEDN;
    public ShareBaseBean shareData;
    public OnShareListener listener;

    @Override
    public void share(Context context, IShareBase.ShareType type, ShareBaseBean bean, OnShareListener listener) {
        this.contextRef = new WeakReference<>(context);
        this.shareType = type;
        this.shareData = bean;
        this.listener = listener;
        doShare();
    }

    /** Shares shareData; an image path recorded in it (a spliced image) is shared as a local image. */
    public void doShare() {
        Context context = contextRef.get();
        if (context == null) {
            return;
        }
        if (shareData != null && shareData.imagePath != null) {
            shareData.imageUrl = shareData.imagePath;
            shareData.isLocalImage = true;
        }
        new ShareByWeixin(context, shareType).share(shareData, listener);
    }

    /** Saves the image and shares it. */
    public void shareImage(Bitmap bitmap, OnShareListener listener, boolean spliced) {
        this.listener = listener;
        if (shareData == null) {
            shareData = new ShareBaseBean();
        }
        shareData.imagePath = ImageUtil.saveBitmap(contextRef.get(), bitmap);
        doShare();
    }
}
