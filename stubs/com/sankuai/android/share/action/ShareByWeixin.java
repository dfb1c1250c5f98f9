// Stand-in for the share SDK's WeChat sender, on the served WeChat open SDK: not installed is reported to the listener.
package com.sankuai.android.share.action;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.sankuai.android.share.bean.ShareBaseBean;
import com.sankuai.android.share.constant.Constant;
import com.sankuai.android.share.interfaces.IShareBase;
import com.sankuai.android.share.interfaces.OnShareListener;
import com.sankuai.android.share.interfaces.presenter.ShareListenerPresenter;
import com.sankuai.android.share.util.MgeUtils;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class ShareByWeixin {
    /** The WeChat app id the app registers with; set by the app's init. */
    public static String appId = "";

    public final Context context;
    public final IShareBase.ShareType shareType;
    /** A decoded image to share instead of loading imageUrl (set by the MSI share adapter). */
    public android.graphics.Bitmap i;

    public ShareByWeixin(Context context, IShareBase.ShareType shareType) {
        this.context = context;
        this.shareType = shareType;
    }

    public void share(ShareBaseBean bean, OnShareListener listener) {
        IWXAPI api = WXAPIFactory.createWXAPI(context, appId, true);
        if (!api.isWXAppInstalled()) {
            MgeUtils.reportShareResult(context, shareType, bean, Constant.ErrorCode.Uninstalled);
            ShareListenerPresenter.notifyFailure(shareType, listener, Constant.ErrorCode.Uninstalled);
            return;
        }
        if (bean == null) {
            ShareListenerPresenter.notifyFailure(shareType, listener, Constant.ErrorCode.Data);
            return;
        }
        api.registerApp(appId);
        WXMediaMessage message = new WXMediaMessage();
        message.title = bean.getTitle();
        message.description = bean.getContent();
        if (!TextUtils.isEmpty(bean.getUrl())) {
            message.mediaObject = new WXWebpageObject(bean.getUrl());
        } else if (bean.isLocalImage && !TextUtils.isEmpty(bean.getImageUrl())) {
            Bitmap bitmap = BitmapFactory.decodeFile(bean.getImageUrl());
            message.mediaObject = new WXImageObject(bitmap);
        } else {
            message.mediaObject = new WXTextObject(bean.getContent());
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = message;
        req.scene = shareType == IShareBase.ShareType.WEIXIN_CIRCLE ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        if (api.sendReq(req)) {
            ShareListenerPresenter.notifySuccess(shareType, listener);
        } else {
            ShareListenerPresenter.notifyFailure(shareType, listener, Constant.ErrorCode.Data);
        }
    }
}
