/*
 * Implements the share API. It turns an MTShareParam into a ShareBaseBean from the share library,
 * then sends that bean either straight to a Weixin or Tencent channel or to a share screen started
 * by intent. share switches on param.type. The mini-program and panel paths call checkShareParam
 * to validate the param and fill in the image and appId, then call buildShareBean to copy fields
 * and the template; the poster path calls buildShareBean without the check. Screen-based shares
 * call registerCallback, which keys a listener by this object's hash code and records the callback
 * in the static lastCallbackId, while direct channel shares report through MTShareListenerPlus.
 */
package com.meituan.msi.addapter.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.webkit.URLUtil;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.meituan.msi.ApiPortalGlobalEnv;
import com.meituan.msi.annotations.MsiApiDefaultImpl;
import com.meituan.msi.api.ICustomCallback;
import com.meituan.msi.api.MSIError;
import com.meituan.msi.bean.BroadcastEvent;
import com.meituan.msi.bean.MsiContext;
import com.meituan.msi.bean.MsiCustomContext;
import com.meituan.msi.context.IMsiContext;
import com.meituan.msi.dispather.IMsiDispatcher;
import com.meituan.msi.log.ApiLog;
import com.meituan.msi.util.MsiGrayscaleConfig;
import com.sankuai.android.share.ShareActivity;
import com.sankuai.android.share.action.ShareByWeixin;
import com.sankuai.android.share.bean.MiniProgramBaseBean;
import com.sankuai.android.share.bean.PosterConfig;
import com.sankuai.android.share.bean.ShareBaseBean;
import com.sankuai.android.share.constant.Constant;
import com.sankuai.android.share.interfaces.IShareBase;
import com.sankuai.android.share.interfaces.OnShareListener;
import com.sankuai.android.share.interfaces.OnSharePlusListener;
import com.sankuai.android.share.interfaces.PasswordShareListener;
import com.sankuai.android.share.interfaces.ShareChannelListener;
import com.sankuai.android.share.util.ShareUtil;
import com.sankuai.android.share.util.Utils;
import com.tencent.open.log.SLog;
import com.tencent.open.utils.i;
import com.tencent.open.utils.k;
import com.tencent.tauth.Tencent;

import java.io.File;
import java.util.Collections;

/**
 * Instance state is limited to useLocalImage, which the image branch sets before it calls
 * shareToWeixin or shareToTencent; lastCallbackId is static and so is shared by all instances.
 */
public class IMTShare implements IShare {

    /**
     * This is instance state shared by every share call on this object. Image type 2 resets it on
     * each call and sets it to true only when the image comes from a local path. shareToWeixin and
     * shareToTencent pass on the value set by the current image share.
     */
    public boolean useLocalImage = false;

    /**
     * Validates the param and writes param.localImage and, when it is empty, param.appId. On
     * failure it reports the error through the context and returns false, and the callers then
     * skip the share. A non-network imageUrl needs the file provider, so an empty imageUrl with no
     * provider fails with 20012 before the screenshot branch below is reached.
     */
    @VisibleForTesting
    public final boolean checkShareParam(@NonNull MsiCustomContext msiCustomContext, @NonNull MTShareParam mtShareParam) {
        if (!URLUtil.isNetworkUrl(mtShareParam.imageUrl) && msiCustomContext.getFileProvider() == null) {
            msiCustomContext.reportError(500, "failed to get FileProvider", MSIError.createLevel2Error(20012));
            return false;
        }
        File imageFile = null;
        Bitmap bitmap = null;
        // A local imageUrl is resolved through the file provider; an empty resolved path and a
        // missing file both leave imageFile null and fail with 20003.
        if (!TextUtils.isEmpty(mtShareParam.imageUrl) && !URLUtil.isNetworkUrl(mtShareParam.imageUrl)) {
            String realPath = msiCustomContext.getFileProvider().getRealPath(mtShareParam.imageUrl);
            if (!TextUtils.isEmpty(realPath)) {
                imageFile = new File(realPath);
                if (!imageFile.exists()) {
                    imageFile = null;
                }
            }
            if (imageFile == null) {
                msiCustomContext.reportError(500, "file is null", MSIError.createLevel2Error(20003));
                return false;
            } else {
                // BitmapFactory.decodeFile returns null for a file it cannot decode; the check
                // still passes in that case, with localImage null.
                mtShareParam.localImage = BitmapFactory.decodeFile(imageFile.getAbsolutePath());
            }
        } else if (TextUtils.isEmpty(mtShareParam.imageUrl) || !mtShareParam.imageUrl.startsWith("http")) {
            //截屏
            Activity activity = msiCustomContext.getActivity();
            // This branch is reached only when imageUrl is empty or is a network URL, so the
            // screenshot runs for an empty imageUrl and for a network URL that does not start with
            // lowercase "http"; with no activity, localImage is set to null.
            if (activity != null) {

                final View view = activity.getWindow().getDecorView();
                if (view != null) {
                    // The drawing cache is turned on only for this capture, and the finally block
                    // turns it off and destroys it, even after an OutOfMemoryError.
                    view.setDrawingCacheEnabled(true);
                    try {
                        Bitmap dc = view.getDrawingCache();
                        if (dc != null) {
                            bitmap = Bitmap.createBitmap(dc);
                        }
                    } catch (OutOfMemoryError error) {
                        // 内存不足时放弃截屏
                    } finally {
                        view.setDrawingCacheEnabled(false);
                        view.destroyDrawingCache();
                    }
                }
            }
            // An OutOfMemoryError, a null cache and a missing activity all end here with
            // localImage set to null, and the check goes on without an image.
            mtShareParam.localImage = bitmap;
        }

        // An empty appId falls back to the container's appId; if that is also empty, the check
        // fails with 400 and 20029.
        if (TextUtils.isEmpty(mtShareParam.appId)) {
            mtShareParam.appId = msiCustomContext.getContainerInfo().appId;
        }
        if (TextUtils.isEmpty(mtShareParam.appId)) {
            msiCustomContext.reportError(400, "no appId", MSIError.createLevel2Error(20029));
            return false;
        }
        // Template 4 is rejected here, while the value is still in its incoming form, before
        // buildShareBean lowers it by one.
        if (mtShareParam.shareTemplate == 4) {
            msiCustomContext.reportError(500, "不支持的小程序模版类型", MSIError.createLevel2Error(20025));
            return false;
        }
        return true;
    }

    //构建分享bean
    public final ShareBaseBean buildShareBean(@NonNull MTShareParam mtShareParam) {
        // Copies the param into a new bean, but also writes back to the param: it sets a default
        // url when the url is empty and lowers shareTemplate, so each call on the same param
        // lowers the template again.
        ShareBaseBean shareBaseBean = new ShareBaseBean(mtShareParam.title, mtShareParam.content, null, null);
        shareBaseBean.cid = mtShareParam.cid;
        shareBaseBean.miniProgramId = mtShareParam.appId;
        shareBaseBean.miniProgramPath = mtShareParam.path;
        shareBaseBean.imageUrl = mtShareParam.imageUrl;
        // An empty url is replaced by a fixed default, both in the param and in the bean.
        if (TextUtils.isEmpty(mtShareParam.url)) {
            mtShareParam.url = "http://i.shop.example/";
        }
        shareBaseBean.url = mtShareParam.url;
        shareBaseBean.m = mtShareParam.shareMiniProgramType;
        shareBaseBean.Q = mtShareParam.withShareTicket;

        //添加小程序分享模板
        MTShareTemplateConfig shareTemplateConfig = null;
        // The config is assigned only when shareTemplate is positive, so a template of 0 or less
        // gives no template bean even when a config is present. Positive values are shifted down
        // by one: a shareTemplate of 2 becomes 1 and takes the deal branch below.
        if (mtShareParam.shareTemplate > 0 && (shareTemplateConfig = mtShareParam.shareTemplateConfig) != null) {
            mtShareParam.shareTemplate -= 1;
        }
        MiniProgramBaseBean shareTemplate = null;
        if (shareTemplateConfig != null) {
            shareTemplate = new MiniProgramBaseBean();
            shareTemplate.imageUrl = mtShareParam.imageUrl;
            shareTemplate.addressName = shareTemplateConfig.address;
            shareTemplate.landMarkName = shareTemplateConfig.landmarkName;

            // After the shift, the values 0 to 3 pick which group of fields is copied; any other
            // value, such as an incoming 5 that became 4, still builds a template bean with only
            // the image, address and landmark set.
            if (mtShareParam.shareTemplate == 0) {
                shareTemplate.poiPhone = shareTemplateConfig.poiPhone;
                shareTemplate.poiCategory = shareTemplateConfig.poiCategory;
                shareTemplate.poiStar = shareTemplateConfig.poiStar;
                shareTemplate.poiPerPrice = shareTemplateConfig.poiPerPrice;
            } else if (mtShareParam.shareTemplate == 1) {
                shareTemplate.dealPoiName = shareTemplateConfig.dealPoiName;
                shareTemplate.dealGroupName = shareTemplateConfig.dealGroupName;
                shareTemplate.dealGroupPrice = shareTemplateConfig.dealGroupPrice;
                shareTemplate.dealMarketPrice = shareTemplateConfig.dealMarketPrice;
            } else if (mtShareParam.shareTemplate == 2) {
                shareTemplate.hotelScore = shareTemplateConfig.hotelScore;
                shareTemplate.hotelArea = shareTemplateConfig.hotelArea;
                shareTemplate.hotelDescription = shareTemplateConfig.hotelScoreDesc;
                shareTemplate.hotelLevel = shareTemplateConfig.hotelLevel;
            } else if (mtShareParam.shareTemplate == 3) {
                shareTemplate.movieName = shareTemplateConfig.movieCinemaName;
                shareTemplate.filmName = shareTemplateConfig.movieName;
                shareTemplate.filmType = shareTemplateConfig.movieFilmType;
                shareTemplate.movieDuration = shareTemplateConfig.movieDuration;
                shareTemplate.moviePlayer = shareTemplateConfig.moviePlayer;
                shareTemplate.movieLanguageType = shareTemplateConfig.movieLanguageType;
                shareTemplate.moviePlayTime = shareTemplateConfig.movieShowDate;
                shareTemplate.movieScoreOrHeat = shareTemplateConfig.movieScoreOrHeat;
            }
        }

        // The template fields go onto the bean only when a template bean was built, and field s
        // gets the already shifted template value.
        if (shareTemplate != null) {
            shareBaseBean.s = mtShareParam.shareTemplate;
            shareBaseBean.r = shareTemplate;
            shareBaseBean.P = mtShareParam.shareSource;
        }
        // extraParameters is passed on as its toString() text; the same step appears in every bean
        // built in this class.
        if (mtShareParam.extraParameters != null) {
            shareBaseBean.l(mtShareParam.extraParameters.toString());
        }
        return shareBaseBean;
    }

    /**
     * Identity hash of the callback from the most recent registerCallback. Because it is static, a
     * newer registration on any instance makes status reports for older callbacks be ignored.
     */
    public static int lastCallbackId;

    /**
     * Registers a ShareChannelListener under SCHEME, the same key the caller puts in the intent's
     * listenercode extra, so the share screen can report both the chosen channel and the final
     * status. A channel click becomes an MTShare.onClickChannel event tagged with the invocation's
     * taskId; a status is forwarded only while callback is still the latest one registered.
     */
    public final void registerCallback(final String SCHEME, final ICustomCallback callback, final MsiCustomContext context) {
        lastCallbackId = System.identityHashCode(callback);
        ShareActivity.DataCallBackUtil.addShareCallBack(SCHEME, new ShareChannelListener() {
            @Override
            public void selectShareChannel(final int shareChannel) {
                MsiContext invokeContext = context.msiContext;
                JsonObject innerArgs = invokeContext.getInnerArgs();
                // With no innerArgs or no taskId, the click is dropped silently; a taskId that is
                // not a JSON primitive is logged and then dropped.
                if (innerArgs == null) return;
                JsonElement je = innerArgs.get("taskId");
                if (je == null) return;
                String taskId = je.isJsonPrimitive() ? je.getAsString() : null;
                if (taskId == null) {
                    ApiLog.e("Share InnerArg error: " + je);
                    return;
                }

                // Maps the library's single-bit channel flags to event channel numbers. Flags 1 to
                // 512 map in order to 1 to 10, 1024 maps to 12 and 2048 to 11, and 4096 and 8192
                // map to 13 and 14. For example, a flag of 16 becomes channel 5. An unknown flag
                // is logged, and the event is still sent with channel -1.
                int channelId = -1;
                switch (shareChannel) {
                    case 1:
                        channelId = 1;
                        break;
                    case 2:
                        channelId = 2;
                        break;
                    case 4:
                        channelId = 3;
                        break;
                    case 8:
                        channelId = 4;
                        break;
                    case 16:
                        channelId = 5;
                        break;
                    case 32:
                        channelId = 6;
                        break;
                    case 64:
                        channelId = 7;
                        break;
                    case 128:
                        channelId = 8;
                        break;
                    case 256:
                        channelId = 9;
                        break;
                    case 512:
                        channelId = 10;
                        break;
                    case 1024:
                        channelId = 12;
                        break;
                    case 2048:
                        channelId = 11;
                        break;
                    case 4096:
                        channelId = 13;
                        break;
                    case 8192:
                        channelId = 14;
                        break;
                    default:
                        ApiLog.e("Share Channel error: " + taskId + ", " + shareChannel);
                        break;
                }
                IMsiDispatcher dispatcher = invokeContext.getDispatcher();
                BroadcastEvent event = new BroadcastEvent("MTShare.onClickChannel", Collections.<String, Object>singletonMap("channel", channelId));
                event.setInnerData(Collections.singletonMap("taskId", taskId));
                dispatcher.dispatchEvent(event);
            }

            @Override
            public void share(IShareBase.ShareType shareType, OnShareListener.ShareStatus shareStatus) {
                // Compares identity hashes, so a result that arrives after any later
                // registerCallback call, from this or another instance, is dropped.
                if (lastCallbackId != System.identityHashCode(callback)) {
                    return;
                }
                // COMPLETE succeeds with no data, while FAILED and CANCEL report different error
                // levels and codes; any other status gives no callback.
                switch (shareStatus) {
                    case COMPLETE:
                        callback.onSuccess(null);
                        break;
                    case FAILED:
                        context.reportError(500, "failed", MSIError.createLevel2Error(20001));
                        break;
                    case CANCEL:
                        context.reportError(500, "cancel", MSIError.createLevel1Error(10017));
                        break;
                }
            }
        });
    }

    /**
     * Sends an image-only share, with empty title and content, to the given share type. The bean's
     * isLocalImage comes from useLocalImage as set by the current image share, and the result
     * arrives through MTShareListenerPlus.
     */
    public final void shareToWeixin(MsiCustomContext context, MTShareParam mtShareParam, ICustomCallback callback, IShareBase.ShareType shareType) {
        ShareBaseBean shareBaseBean = new ShareBaseBean("", "", null, null);
        shareBaseBean.isLocalImage = useLocalImage;
        shareBaseBean.imageUrl = mtShareParam.imageUrl;
        if (mtShareParam.extraParameters != null) {
            shareBaseBean.l(mtShareParam.extraParameters.toString());
        }
        // The ShareByWeixin instance is given the application-wide context, not the current
        // activity.
        ShareByWeixin shareByWeixin = new ShareByWeixin(ApiPortalGlobalEnv.context, shareType);
        MTShareListenerPlus listener = new MTShareListenerPlus(callback, mtShareParam, context);
        shareByWeixin.share(shareBaseBean, listener);

    }

    /**
     * For the QQ and QZONE share types, first computes a support flag with the Tencent SDK helper
     * calls; if it is false, reports 10015 and stops. Otherwise it shares the image through
     * ShareUtil using the current activity.
     */
    public final void shareToTencent(MsiCustomContext context, MTShareParam mtShareParam, ICustomCallback callback, IShareBase.ShareType shareType) {
        boolean checkStatus = true;
        if (IShareBase.ShareType.QQ.equals(shareType)) {
            // 检测QQ分享功能
            Activity fragActivity = context.getActivity();
            SLog.g("openSDK_LOG.Tencent", "isSupportShareToQQ()");
            boolean bSupportShareToQQ = false;
            if (k.v(fragActivity) && i.e(fragActivity, "com.tencent.minihd.qq") != null) {
                bSupportShareToQQ = true;
                Tencent.a("isSupportShareToQQ", true);
            } else {
                bSupportShareToQQ = i.j(fragActivity, "4.1") >= 0
                        || (i.e(fragActivity, "com.tencent.tim") != null || i.e(fragActivity, "com.tencent.qqlite") != null);
                SLog.g("openSDK_LOG.Tencent", "isSupportShareToQQ() support=" + bSupportShareToQQ);
                Tencent.a("isSupportShareToQQ", bSupportShareToQQ);
            }
            checkStatus = bSupportShareToQQ;
        }
        if (IShareBase.ShareType.QZONE.equals(shareType)) {
            Activity fragActivity = context.getActivity();
            boolean bSupportQzone = false;
            bSupportQzone = (0 <= i.j(fragActivity, "5.9.5") || (i.e(fragActivity, "com.tencent.qqlite") != null));
            SLog.g("openSDK_LOG.Tencent", "isSupportPushToQZone() support=" + bSupportQzone);
            Tencent.a("isSupportPushToQZone", bSupportQzone);
            checkStatus = bSupportQzone;
        }
        // checkStatus stays true for share types other than QQ and QZONE, so those types go
        // straight to the share.
        if (!checkStatus) {
            context.reportError(500, "failed", MSIError.createLevel1Error(10015));
            return;
        }
        // Same bean as in shareToWeixin, with field R also set to true, matching the bean the
        // share-to-other-apps image path builds.
        ShareBaseBean shareBaseBean = new ShareBaseBean("", "", null, null);
        shareBaseBean.isLocalImage = useLocalImage;
        shareBaseBean.R = true;
        shareBaseBean.imageUrl = mtShareParam.imageUrl;
        if (mtShareParam.extraParameters != null) {
            shareBaseBean.l(mtShareParam.extraParameters.toString());
        }
        ShareUtil.share(context.getActivity(), shareType, shareBaseBean,
                new MTShareListenerPlus(callback, mtShareParam, context));
        // Success is reported as soon as the share is handed to ShareUtil, without waiting for the
        // listener passed to it.
        context.notifySuccess("");
    }

    /**
     * Starts the in-app share screen with the given bean. The listenercode extra and the
     * registerCallback key are both this object's hash code, which is how the screen's reports
     * reach callback; setPackage keeps the intent inside this app.
     */
    public final void startShareActivity(MsiCustomContext context, ICustomCallback callback, ShareBaseBean shareBaseBean) {
        Uri uri = Uri.parse("iapp://www.shop.example/shareActivity");
        Intent intent = Utils.buildIntent(uri);
        intent.putExtra("extra_share_data", shareBaseBean);
        intent.putExtra("listenercode", String.valueOf(this.hashCode()));
        registerCallback(String.valueOf(this.hashCode()), callback, context);
        intent.setPackage(ApiPortalGlobalEnv.context.getPackageName());
        // The panel launches in share use request code 97, while this launch passes -1.
        context.startActivityForResult(intent, -1);

    }

    /**
     * Entry point of the API. It wraps the invocation context, turns its success and error calls
     * into an ICustomCallback, and dispatches on param.type. Types 0, 1, 2, 3, 5, 6 and 7 have
     * branches; any other type, 4 included, matches no case and ends without a callback.
     */
    @MsiApiDefaultImpl
    @Override
    public final void share(@NonNull MTShareParam param, @NonNull IMsiContext iMsiContext) {

        final MsiCustomContext customContext = new MsiCustomContext((MsiContext) iMsiContext);
        final ICustomCallback callback = new ICustomCallback() {

            @Override
            public void onSuccess(Object data) {
                // Only an MTShareResponse, such as the one the password branch builds, is passed
                // through as data; any other value becomes a null success.
                if (data instanceof MTShareResponse) {
                    iMsiContext.onSuccess(data);
                } else {
                    iMsiContext.onSuccess(null);
                }
            }

            @Override
            public void onFail(int errorCode, String msg) {
                iMsiContext.onError(errorCode, msg);
            }
        };

        IShareBase.ShareType weixinFriend = IShareBase.ShareType.WEIXIN_FRIEDN;

        switch (param.type) {
            case 0:
                //分享微信好友直接走,否则走通用行号面板
                if (TextUtils.equals(param.channel, "WXSceneSession")) {
                    // Direct share of a link to a Weixin friend: url and imageUrl go into the bean
                    // constructor, and the result comes back through MTShareListenerPlus without
                    // opening a panel.
                    ShareBaseBean shareBaseBean = new ShareBaseBean(param.title, param.content, param.url, param.imageUrl);
                    shareBaseBean.cid = param.cid;
                    if (param.extraParameters != null) {
                        shareBaseBean.l(param.extraParameters.toString());
                    }
                    //直接分享到微信好友
                    ShareByWeixin shareByWeixin = new ShareByWeixin(ApiPortalGlobalEnv.context, weixinFriend);
                    MTShareListenerPlus listener = new MTShareListenerPlus(callback, param, customContext);
                    shareByWeixin.share(shareBaseBean, listener);
                } else {
                    Intent intent = new Intent("com.meituan.android.intent.action.COMMON_SHARE_DIALOG");
                    Bundle bundle = new Bundle();
                    // The panel receives one bean stored under several channel flags, the same
                    // flag values that registerCallback maps to channel numbers, so each of those
                    // channels shares the same content; for example, flag 512 is reported as
                    // channel 10.
                    SparseArray<ShareBaseBean> bean = new SparseArray<>();
                    ShareBaseBean shareBaseBean = new ShareBaseBean(param.title, param.content, param.url, null);
                    shareBaseBean.j = param.wxTimeLineTitle;
                    shareBaseBean.cid = param.cid;
                    shareBaseBean.imageUrl = param.imageUrl;

                    if (param.extraParameters != null) {
                        shareBaseBean.l(param.extraParameters.toString());
                    }

                    bean.put(512, shareBaseBean);
                    bean.put(2, shareBaseBean);
                    bean.put(256, shareBaseBean);
                    bean.put(128, shareBaseBean);
                    bean.put(1024, shareBaseBean);
                    bundle.putSparseParcelableArray("extra_share_data", bean);

                    intent.putExtra("extra_share_data", bundle);
                    intent.setPackage(ApiPortalGlobalEnv.context.getPackageName());
                    intent.putExtra("listenercode", String.valueOf(this.hashCode()));
                    registerCallback(String.valueOf(this.hashCode()), callback, customContext);
                    // Request code 97; the result comes back through the listener registered just
                    // above under this object's hash code.
                    customContext.startActivityForResult(intent, 97);
                }

                break;
            case 1:
                // 小程序分享
                if (!TextUtils.isEmpty(param.path)) {

                    // A mini-program share needs a path. checkShareParam then fills in localImage
                    // and appId, or rejects the call after reporting the error itself.
                    if (checkShareParam(customContext, param)) {
                        ShareBaseBean shareBaseBean = buildShareBean(param);
                        // A grayscale switch decides whether ShareByWeixin gets the current
                        // activity; when the switch is off or there is no activity, the
                        // application context is used.
                        Context context = MsiGrayscaleConfig.isGrayscaleEnabled("1221200_84598288_shareTemplate", null)
                                && customContext.getActivity() != null ? customContext.getActivity() : ApiPortalGlobalEnv.context;
                        //分享微信好友
                        ShareByWeixin shareByWeixin = new ShareByWeixin(context, weixinFriend);
                        // The image left by checkShareParam, which is a decoded local file, a
                        // screenshot or null, is assigned to the ShareByWeixin instance's field i
                        // before the share.
                        shareByWeixin.i = param.localImage;
                        MTShareListenerPlus listener = new MTShareListenerPlus(callback, param, customContext);
                        shareByWeixin.share(shareBaseBean, listener);
                    }

                } else {
                    // A missing path is reported with 20029, the same code checkShareParam uses
                    // for a missing appId.
                    customContext.reportError(500, "not support", MSIError.createLevel2Error(20029));
                }
                break;
            case 2:

                IShareBase.ShareType weibo = IShareBase.ShareType.QZONE;
                IShareBase.ShareType qq = IShareBase.ShareType.QQ;
                // Image share: an image is required, and a non-network image also needs the file
                // provider; the branches stop at the first failure.
                if (TextUtils.isEmpty(param.imageUrl)) {
                    customContext.reportError(500, "url should not be null!", MSIError.createLevel2Error(20030));
                } else if (!URLUtil.isNetworkUrl(param.imageUrl) && customContext.getFileProvider() == null) {
                    customContext.reportError(500, "failed to get FileProvider!", MSIError.createLevel2Error(20012));
                } else {
                    // 分享图片的路径分析
                    useLocalImage = false;
                    // useLocalImage is reset on every image share and set only when the image is
                    // resolved through the file provider, where imageUrl is replaced by the
                    // resolved path. The bean below, shareToWeixin and shareToTencent all read
                    // that value.
                    if (!URLUtil.isNetworkUrl(param.imageUrl) || param.imageUrl.startsWith(File.separator)) {

                        // 通过fileId 获取到本地路径
                        String localPath = customContext.getFileProvider().getRealPath(param.imageUrl);
                        useLocalImage = true;
                        param.imageUrl = localPath;
                    }
                    // With no channel, the share screen opens with an image bean; title, content
                    // and url are copied only when they are non-empty, and otherwise keep the
                    // constructor's empty values.
                    if (TextUtils.isEmpty(param.channel)) {
                        // 分享到其他App
                        ShareBaseBean shareBaseBean = new ShareBaseBean("", "", null, null);
                        shareBaseBean.isLocalImage = useLocalImage;
                        shareBaseBean.imageUrl = param.imageUrl;
                        shareBaseBean.R = true;
                        if (!TextUtils.isEmpty(param.content)) {
                            shareBaseBean.content = param.content;
                        }
                        if (!TextUtils.isEmpty(param.title)) {
                            shareBaseBean.title = param.title;
                        }
                        if (!TextUtils.isEmpty(param.url)) {
                            shareBaseBean.url = param.url;
                        }
                        if (param.extraParameters != null) {
                            shareBaseBean.l(param.extraParameters.toString());
                        }
                        startShareActivity(customContext, callback, shareBaseBean);
                    } else {
                        // 分享到某一个渠道
                        switch (param.channel) {
                            // A channel value other than these four leaves the switch with no
                            // share and no callback.
                            case "WXTimeline":
                                shareToWeixin(customContext, param, callback, IShareBase.ShareType.WEIXIN_CIRCLE);
                                break;
                            case "WXSceneSession":
                                shareToWeixin(customContext, param, callback, weixinFriend);
                                break;
                            case "QQZone":
                                // QZone and QQ go to shareToTencent only when the grayscale switch
                                // is on; otherwise shareToWeixin is called with the same QZONE or
                                // QQ share type.
                                if (MsiGrayscaleConfig.isGrayscaleEnabled("1217400_83060344_share_to_qq", null)) {
                                    shareToTencent(customContext, param, callback, weibo);
                                } else {
                                    shareToWeixin(customContext, param, callback, weibo);
                                }
                                break;
                            case "QQ":
                                if (MsiGrayscaleConfig.isGrayscaleEnabled("1217400_83060344_share_to_qq", null)) {
                                    shareToTencent(customContext, param, callback, qq);
                                } else {
                                    shareToWeixin(customContext, param, callback, qq);
                                }
                                break;
                        }
                    }
                }
                break;
            case 3:
                // 口令分享
                if (TextUtils.isEmpty(param.title)) {
                    // Password share checks title, url and channel in that order and reports the
                    // first one that is missing; only the WXSceneSession and WXFriend channels are
                    // accepted.
                    customContext.reportError(500, "param title must not be null!", MSIError.createLevel2Error(20031));
                } else if (TextUtils.isEmpty(param.url)) {
                    customContext.reportError(500, "param url must not be null!", MSIError.createLevel2Error(20030));
                } else if (TextUtils.isEmpty(param.channel)) {
                    customContext.reportError(500, "param channel must not be null!", MSIError.createLevel2Error(20031));
                } else if (!TextUtils.equals(param.channel, "WXSceneSession") && !TextUtils.equals(param.channel, "WXFriend")) {
                    customContext.reportError(500, "PasswordShare only supported WXFriend channel!", MSIError.createLevel2Error(20011));
                } else {
                    // The library first generates a password from the title, url and image; the
                    // listener then decides whether to stop there or to share the password onward.
                    ShareBaseBean shareBaseBean = new ShareBaseBean(param.title, "", param.url, param.imageUrl);
                    shareBaseBean.F = param.btnText;
                    if (param.extraParameters != null) {
                        shareBaseBean.l(param.extraParameters.toString());
                    }
                    //调用口令生成口令
                    ShareUtil.share(ApiPortalGlobalEnv.context, IShareBase.ShareType.PASSWORD, shareBaseBean,
                            new PasswordShareListener() {
                                @Override
                                public void a(OnShareListener.ShareStatus shareStatus, String password) {

                                    // Any status other than COMPLETE, and a COMPLETE with an empty
                                    // password, is reported as 20010.
                                    if (shareStatus == OnShareListener.ShareStatus.COMPLETE) {

                                        if (!TextUtils.isEmpty(password)) {
                                            // 口令生成成功
                                            final MTShareResponse mtShareResponse = new MTShareResponse();
                                            mtShareResponse.password = password;
                                            // With justGeneratePassword, the response holding the
                                            // password is returned at once. Otherwise a text share
                                            // goes to a Weixin friend with the password as its
                                            // content, and the same response is returned only when
                                            // that share completes.
                                            if (param.justGeneratePassword) {
                                                // 只生成口令,不拉起微信
                                                callback.onSuccess(mtShareResponse);
                                            } else {
                                                // 拉起微信
                                                final ShareBaseBean shareBaseBean = new ShareBaseBean(param.title, password, "", "");
                                                if (param.extraParameters != null) {
                                                    shareBaseBean.l(param.extraParameters.toString());
                                                }
                                                ShareByWeixin shareByWeixin = new ShareByWeixin(ApiPortalGlobalEnv.context, weixinFriend);
                                                shareByWeixin.share(shareBaseBean, new OnSharePlusListener() {
                                                    @Override
                                                    public void a(IShareBase.ShareType to, OnShareListener.ShareStatus status, Constant.ErrorCode code) {
                                                        // FAILED and CANCEL errors are built by
                                                        // MTShareListenerPlus.toMsiError from the status and
                                                        // the library's error code; other statuses give no
                                                        // callback.
                                                        switch (status) {
                                                            case COMPLETE:
                                                                callback.onSuccess(mtShareResponse);
                                                                break;
                                                            case FAILED:
                                                                customContext.reportError(500, "failed", MTShareListenerPlus.toMsiError(OnShareListener.ShareStatus.FAILED, code));
                                                                break;
                                                            case CANCEL:
                                                                customContext.reportError(500, "cancel", MTShareListenerPlus.toMsiError(OnShareListener.ShareStatus.CANCEL, code));
                                                                break;
                                                        }
                                                    }
                                                });
                                            }
                                        } else {
                                            customContext.reportError(500, "password is empty!", MSIError.createLevel2Error(20010));
                                        }
                                    } else {
                                        customContext.reportError(500, "create password failed!", MSIError.createLevel2Error(20010));
                                    }
                                }
                            });
                }
                break;
            case 5:
                // Message share: starts from empty title and content with a null url and copies
                // each field only when it is non-empty. It then opens the share screen without
                // checkShareParam, so no image or appId is filled in.
                ShareBaseBean msgShareBean = new ShareBaseBean("", "", null, null);
                if (!TextUtils.isEmpty(param.content)) {
                    msgShareBean.content = param.content;
                }
                if (!TextUtils.isEmpty(param.title)) {
                    msgShareBean.title = param.title;
                }
                if (!TextUtils.isEmpty(param.url)) {
                    msgShareBean.url = param.url;
                }
                if (param.extraParameters != null) {
                    msgShareBean.l(param.extraParameters.toString());
                }
                startShareActivity(customContext, callback, msgShareBean);
                break;
            case 6:
                // 通用分享面板
                if (checkShareParam(customContext, param)) {
                    // Unlike type 0, the bean built by buildShareBean is passed directly as the
                    // extra instead of a per-channel SparseArray, and only after checkShareParam
                    // has validated and completed the param.
                    ShareBaseBean shareBaseBean = buildShareBean(param);
                    Intent intent = new Intent("com.meituan.android.intent.action.COMMON_SHARE_DIALOG");
                    intent.putExtra("extra_share_data", shareBaseBean);
                    intent.setPackage(ApiPortalGlobalEnv.context.getPackageName());
                    intent.putExtra("listenercode", String.valueOf(this.hashCode()));
                    registerCallback(String.valueOf(this.hashCode()), callback, customContext);
                    customContext.startActivityForResult(intent, 97);
                }


                break;
            case 7:
                // 海报分享
                SharePosterConfig customerPosterConfig = param.posterConfig;
                // A poster share needs posterConfig; without it, the error is reported and the
                // switch ends.
                if (customerPosterConfig == null) {
                    customContext.reportError(500, "param posterConfig must not be null!", MSIError.createLevel2Error(20031));
                    break;
                }
                // buildShareBean runs here without checkShareParam, so appId is not filled from
                // the container, localImage is not set and template 4 is not rejected; an incoming
                // template 4 becomes 3 and fills the movie fields.
                ShareBaseBean shareBean = buildShareBean(param);
                shareBean.j = param.wxTimeLineTitle;
                // Marks the bean as a poster share and copies the QR-code flag from posterConfig.
                // posterConfig has been checked for null above.
                shareBean.Z = true;
                shareBean.posterQrEnabled = customerPosterConfig.showQrCode;

                // Each SharePosterConfig field is copied one to one into the library's
                // PosterConfig, which travels on the bean to the share screen.
                PosterConfig posterConfig = new PosterConfig();
                posterConfig.setPosterTitle(customerPosterConfig.posterTitle);
                posterConfig.setPosterMainTitle(customerPosterConfig.mainTitle);
                posterConfig.setPosterImageString(customerPosterConfig.imageUrl);
                posterConfig.setLogoImageUrl(customerPosterConfig.logoImageUrl);
                posterConfig.setQrCodeDesc(customerPosterConfig.qrCodeDesc);
                posterConfig.setQrCodeJumpUrl(customerPosterConfig.qrCodeJumpUrl);
                posterConfig.setHidePosterMainTitle(customerPosterConfig.isHideMainTitie);
                posterConfig.setCustomPoster(customerPosterConfig.customPoster);
                posterConfig.setDirectPoster(customerPosterConfig.directPoster);
                shareBean.posterConfig = posterConfig;
                // As with the image share without a channel and the message share, the outcome
                // comes back through the listener that startShareActivity registers.
                startShareActivity(customContext, callback, shareBean);
                break;
        }
    }
}
