/*
 * Runs at launch to set up the KNB web container once HornMarkTask has run. execute hands
 * KNBWebManager.init a white set, default settings, a JS-bridge performer and an environment
 * provider, then sets debug mode and installs a Titans service manager. The performer's share and
 * shareImage calls check their input. For images that are not http or https, they first check
 * Storage.read using the delegate's scene token and then resolve the local id to a file before
 * handing off to doShare or doShareImage. Those two static helpers build ShareBaseBean objects,
 * fail with -500 when the JS host or its activity is missing, report the bridge call, and start a
 * ShareTask whose listener holds the delegate weakly.
 */
package com.meituan.longcat.android.init;

import android.app.Application;
import android.text.TextUtils;
import android.webkit.URLUtil;

import androidx.annotation.NonNull;

import com.dianping.networklog.Logan;
import com.dianping.titans.js.IJSHandlerDelegate;
import com.dianping.titans.js.JsHost;
import com.dianping.titans.js.jshandler.BaseJsHandler;
import com.dianping.titans.utils.LocalIdUtils;
import com.dianping.titansadapter.AbstractJSBPerformer;
import com.dianping.titansmodel.TTBind;
import com.dianping.titansmodel.TTCityInfo;
import com.dianping.titansmodel.TTFingerprint;
import com.dianping.titansmodel.TTPay;
import com.dianping.titansmodel.TTResult;
import com.dianping.titansmodel.TTShare;
import com.dianping.titansmodel.TTUploadPhoto;
import com.dianping.titansmodel.TTUserInfo;
import com.dianping.titansmodel.apimodel.BindTitans;
import com.dianping.titansmodel.apimodel.GetFingerprintTitans;
import com.dianping.titansmodel.apimodel.PayTitans;
import com.dianping.titansmodel.apimodel.ShareTitans;
import com.dianping.titansmodel.apimodel.UploadPhotoTitans;
import com.meituan.android.common.locate.MtLocation;
import com.meituan.android.common.unionid.oneid.util.AppUtil;
import com.meituan.android.privacy.locate.MtLocationCache;
import com.meituan.longcat.android.common.knb.KNBWhiteSet;
import com.meituan.longcat.android.kmb.ConvertUtils;
import com.meituan.longcat.android.kmb.ShareTask;
import com.meituan.longcat.android.kmb.TTShareListener;
import com.meituan.longcat.android.login.LoginManager;
import com.meituan.mark.ability.horn.HornMarkTask;
import com.meituan.mark.annotation.MarkLaunchTask;
import com.meituan.mark.baseline.Mark;
import com.meituan.mark.baseline.MarkTask;
import com.meituan.metrics.util.DeviceUtil;
import com.sankuai.android.share.bean.ShareBaseBean;
import com.sankuai.android.share.interfaces.IShareBase;
import com.sankuai.android.share.util.MgeUtils;
import com.sankuai.meituan.android.knb.KNBWebManager;
import com.sankuai.meituan.android.knb.impl.DefaultSettingImpl;
import com.sankuai.titans.adapter.base.ThreadPoolService;
import com.sankuai.titans.adapter.base.TitansServiceManager;
import com.sankuai.titans.protocol.services.ICookieService;
import com.sankuai.titans.protocol.services.IThreadPoolService;
import com.sankuai.titans.protocol.utils.ServiceManagerUtil;
import com.sankuai.titans.protocol.utils.UrlUtils;
import com.sankuai.titans.result.IRequestPermissionCallback;
import com.sankuai.titans.result.TitansPermissionUtil;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

@MarkLaunchTask
public class KNBInitMarkTask extends MarkTask {
    /**
     * Names HornMarkTask as the one dependency. The list is wrapped as unmodifiable and is built
     * with the double-brace idiom, which creates an anonymous ArrayList subclass.
     */
    @Override
    public List<Class<? extends MarkTask>> getDependencies() {
        return Collections.unmodifiableList(new ArrayList<Class<? extends MarkTask>>(1) {{
            add(HornMarkTask.class);
        }});
    }

    @Override
    public boolean isAnchor() {
        return true;
    }

    @Override
    public int getPriority() {
        return -1;
    }

    @Override
    public void execute(final Application application) {
        // The anonymous performer and environment below capture application, which is used later
        // for the IMEI and device-level lookups. The UA string and cat app id are read from
        // Mark.props at init time, not per request.
        KNBWebManager.init(application,
                new KNBWhiteSet(),
                new DefaultSettingImpl(),
                new AbstractJSBPerformer() {
                    @Override
                    public void share(ShareTitans shareTitans, final IJSHandlerDelegate<TTShare> delegate) {
                        if (shareTitans == null) {//检查分享内容
                            Logan.w("param null or mContext null", 35, new String[]{"share"});
                            return;
                        }
                        try {
                            Logan.w("share exec", 35, new String[]{"share"});
                            // These values are copied into finals so the permission callback below
                            // can use them. image may be an http or https URL, empty, or a local
                            // id that only LocalIdUtils can turn into a file.
                            final int channel = shareTitans.channel;
                            final int[] finalChannelV2s = shareTitans.channelV2s;
                            final boolean hasExtra = !TextUtils.isEmpty(shareTitans.extraId);
                            final String shareUrl = shareTitans.image;
                            if (TextUtils.isEmpty(shareUrl) || URLUtil.isHttpsUrl(shareUrl) || URLUtil.isHttpUrl(shareUrl)) {
                                doShare(shareTitans, delegate, channel, finalChannelV2s, hasExtra, shareUrl);
                            } else {
                                // Assumes the delegate is a BaseJsHandler; any other type throws
                                // ClassCastException, which the catch below reports as a failure.
                                final String sceneToken = ((BaseJsHandler) delegate).getSceneToken();
                                TitansPermissionUtil.checkSelfPermission(delegate.getJsHost().getActivity(), "Storage.read", sceneToken, new IRequestPermissionCallback() {
                                    @Override
                                    public void onResult(boolean isPermissionSuccess, int errorCode) {
                                        if (!isPermissionSuccess) {
                                            TTShare ttShare = new TTShare();
                                            ttShare.errorCode = errorCode;
                                            ttShare.errorMsg = "no permission for Storage.read，sceneToken:" + sceneToken;
                                            delegate.failCallback(ttShare);
                                            // Denial fails once; the permission is asked for once so a
                                            // later share can read the image, and a grant does not run
                                            // this share again.
                                            TitansPermissionUtil.requestPermission(delegate.getJsHost().getActivity(), "Storage.read", sceneToken, new IRequestPermissionCallback() {
                                                @Override
                                                public void onResult(boolean isPermissionSuccess, int errorCode) {
                                                }
                                            });
                                            return;
                                        }
                                        // If the local id does not resolve to a file, the raw
                                        // image string is passed on unchanged rather than failing
                                        // the share.
                                        File file = LocalIdUtils.getFile(shareUrl, sceneToken);
                                        String filePath = null;
                                        if (file != null) {
                                            filePath = file.getAbsolutePath();
                                        }
                                        doShare(shareTitans, delegate, channel, finalChannelV2s, hasExtra, filePath != null ? filePath : shareUrl);
                                    }
                                });

                            }
                        } catch (Throwable throwable) {
                            // The error text sent back is the throwable's toString, for example
                            // "java.lang.ClassCastException: ...".
                            if (delegate != null) {
                                TTShare ttShare = new TTShare();
                                ttShare.errorMsg = String.valueOf(throwable);
                                delegate.failCallback(ttShare);
                            }
                        }
                    }

                    @Override
                    public void shareImage(JSONObject jsonObject, final IJSHandlerDelegate<TTShare> delegate) {
                        Logan.w("shareImage exec", 35, new String[]{"shareImage"});
                        // A missing channel reads as 0. panel is an empty string when absent and
                        // is passed through to the share bean.
                        int channelV1 = jsonObject.optInt("channel", 0);
                        String panel = jsonObject.optString("panel");
                        int shareType;
                        // Maps the v1 channel to a share type: 0 becomes 128, 1 becomes 256, and
                        // 512 stays 512. For example, channel 1 shares with type 256. Any other
                        // value fails with -401 before the image is even looked at.
                        switch (channelV1) {
                            case 0:
                                shareType = 128;
                                break;
                            case 1:
                                shareType = 256;
                                break;
                            case 512:
                                shareType = 512;
                                break;
                            case 8192:
                                // 8192 takes its type from MgeUtils.getShareType(8192) and falls
                                // back to 0 when that returns null.
                                shareType = 0;
                                IShareBase.ShareType mappedType = MgeUtils.getShareType(channelV1);
                                if (mappedType != null) {
                                    shareType = mappedType.value;
                                }
                                break;
                            default:
                                Logan.w("fail callback exec,code=-401,channel is " + channelV1 + ", do not support this channel or channel is invalid", 35, new String[]{"shareImage"});
                                TTShare ttShare = new TTShare();
                                ttShare.errorCode = -401;
                                ttShare.errorMsg = "Do not support this channel or channel is invalid";
                                delegate.failCallback(ttShare);
                                return;
                        }
                        // image defaults to "", so a missing key and an empty value both fail with
                        // -400 before any permission check.
                        final String localImage = jsonObject.optString("image", "");
                        if (TextUtils.isEmpty(localImage)) {
                            Logan.w("fail callback exec,code=-400,image is null", 35, new String[]{"shareImage"});
                            TTShare ttShare = new TTShare();
                            ttShare.errorCode = -400;
                            ttShare.errorMsg = "require parameters";
                            delegate.failCallback(ttShare);
                            return;
                        }
                        // Web URLs are shared with isContent false; local ids go through the
                        // permission check and file lookup and are shared as a file path with
                        // isContent true.
                        if (URLUtil.isHttpsUrl(localImage) || URLUtil.isHttpUrl(localImage)) {
                            doShareImage(delegate, channelV1, shareType, localImage, false, panel);
                        } else {
                            final String sceneToken = ((BaseJsHandler) delegate).getSceneToken();
                            // shareType is assigned inside the switch and so is not effectively
                            // final; this copy lets the callback capture it.
                            final int finalShareType = shareType;
                            TitansPermissionUtil.checkSelfPermission(delegate.getJsHost().getActivity(), "Storage.read", sceneToken, new IRequestPermissionCallback() {
                                @Override
                                public void onResult(boolean isPermissionSuccess, int errorCode) {
                                    // Unlike share, a denial here fails without asking for the
                                    // permission.
                                    if (!isPermissionSuccess) {
                                        TTShare ttShare = new TTShare();
                                        ttShare.errorCode = errorCode;
                                        ttShare.errorMsg = "no permission for Storage.read，sceneToken:" + sceneToken;
                                        delegate.failCallback(ttShare);
                                        return;
                                    }
                                    File file = LocalIdUtils.getFile(localImage, sceneToken);
                                    // An unresolved local id fails here with -401, whereas share
                                    // falls back to the raw string.
                                    if (file == null) {
                                        Logan.w("fail callback exec,code=-401,dont find image file", 35, new String[]{"shareImage"});
                                        TTShare ttShare = new TTShare();
                                        ttShare.errorCode = -401;
                                        ttShare.errorMsg = "pamameter error";
                                        delegate.failCallback(ttShare);
                                        return;
                                    }
                                    String filePath = file.getAbsolutePath();
                                    doShareImage(delegate, channelV1, finalShareType, filePath, true, panel);

                                }
                            });


                        }
                    }

                    @Override
                    public void pay(PayTitans args, IJSHandlerDelegate<TTPay> delegate) {
                    }

                    @Override
                    public void getFingerprint(GetFingerprintTitans getFingerprintTitans, IJSHandlerDelegate<TTFingerprint> iJSHandlerDelegate) {
                    }

                    @Override
                    public void login(IJSHandlerDelegate<TTResult> delegate) {
                    }

                    @Override
                    public void logout(IJSHandlerDelegate<TTResult> delegate) {
                    }

                    @Override
                    public void getUserInfo(IJSHandlerDelegate<TTUserInfo> delegate) {
                        try {
                            TTUserInfo ttUserInfo = new TTUserInfo();
                            // User id and token come from the LoginManager singleton at call time.
                            // They are passed on as they are, so a logged-out state reaches
                            // JavaScript as whatever LoginManager returns.
                            LoginManager loginManager = LoginManager.INSTANCE;
                            ttUserInfo.userId = loginManager.getUserId();
                            ttUserInfo.token = loginManager.getToken();
                            delegate.successCallback(ttUserInfo);
                        } catch (Exception ignore) {
                        }
                    }

                    @Override
                    public void uploadPhoto(final UploadPhotoTitans uploadPhotoTitans, final IJSHandlerDelegate<TTUploadPhoto> delegate) {
                        // 仅校验存储读取权限，未授权时回调失败
                        final String sceneToken = ((BaseJsHandler) delegate).getSceneToken();
                        TitansPermissionUtil.checkSelfPermission(delegate.getJsHost().getActivity(), "Storage.read", sceneToken, new IRequestPermissionCallback() {
                            @Override
                            public void onResult(boolean isPermissionSuccess, int errorCode) {
                                if (isPermissionSuccess) {
                                    return;
                                }
                                TTUploadPhoto ttUploadPhoto = new TTUploadPhoto();
                                ttUploadPhoto.errorCode = errorCode;
                                ttUploadPhoto.errorMsg = "no permission for Storage.read，sceneToken:" + sceneToken;
                                delegate.failCallback(ttUploadPhoto);
                            }
                        });

                    }

                    @Override
                    public void getCityInfo(IJSHandlerDelegate<TTCityInfo> delegate) {
                    }

                    @Override
                    public void bind(BindTitans bindTitans, IJSHandlerDelegate<TTBind> delegate) {
                    }
                }, Mark.props.knbAppUA(),
                Mark.props.catAppId(),
                new KNBWebManager.IEnvironment() {
                    @Override
                    public String getKNBAppId() {
                        // The environment values below are read on each call, not cached, so
                        // changes in Mark or LoginManager are picked up by later web requests.
                        return Mark.props.appId();
                    }

                    @Override
                    public String getWebviewUri() {
                        return Mark.props.knbHostScheme();
                    }

                    @Override
                    public String getUserId() {
                        return LoginManager.INSTANCE.getUserId();
                    }

                    @Override
                    public String getUserToken() {
                        return LoginManager.INSTANCE.getToken();
                    }

                    @Override
                    public String getUUID() {
                        return Mark.environment.uuid();
                    }

                    @Override
                    public Map<String, String> getAppInfoExtras() {
                        return Collections.emptyMap();
                    }

                    @Override
                    public String getCityName() {
                        return Mark.environment.cityName();
                    }

                    @Override
                    public String getCityId() {
                        // The numeric city id is turned into text with String.valueOf, so an id of
                        // 10 is returned as "10".
                        return String.valueOf(Mark.environment.cityId());
                    }

                    @Override
                    public String getLocateCityName() {
                        return Mark.environment.locationCityName();
                    }

                    @Override
                    public String getLocateCityId() {
                        return String.valueOf(Mark.environment.locationCityId());
                    }

                    @Override
                    public String getFingerprint() {
                        return "";
                    }

                    @Override
                    public String getDeviceId() {
                        return Mark.environment.deviceId();
                    }

                    @Override
                    public String getIMEI() {
                        return AppUtil.getIMEI1(application);
                    }

                    @Override
                    public String getMac() {
                        return "";
                    }

                    @Override
                    public String getDeviceLevel() {
                        // A null level is replaced with UN_KNOW so that name() is never called on
                        // null.
                        DeviceUtil.LEVEL level = DeviceUtil.getDeviceLevel(application);
                        if (level == null) {
                            level = DeviceUtil.LEVEL.UN_KNOW;
                        }
                        return level.name();
                    }

                    @Override
                    public String getLat() {
                        // Only the location cached under the key "KNBOldMarkTask" is used and no
                        // new fix is requested. With nothing cached, getLat and getLng both return
                        // "".
                        MtLocation location = MtLocationCache.getInstance().getCachedLocation("KNBOldMarkTask");
                        if (location != null) {
                            return String.valueOf(location.getLatitude());
                        }
                        return "";
                    }

                    @Override
                    public String getLng() {
                        MtLocation location = MtLocationCache.getInstance().getCachedLocation("KNBOldMarkTask");
                        if (location != null) {
                            return String.valueOf(location.getLongitude());
                        }
                        return "";
                    }

                    @Override
                    public String getChannel() {
                        return Mark.environment.buildChannel();
                    }

                    @Override
                    public boolean geolocationEnable() {
                        return Mark.props.knbGeoLocationEnable();
                    }
                });
        // Debug mode follows Mark.isDebug(), the same flag passed to the TitansServiceManager
        // below.
        KNBWebManager.enableDebugMode(Mark.isDebug());
        // The service manager overrides two services. getThreadPoolService builds a new
        // ThreadPoolService on each call, and getCookieService returns null.
        ServiceManagerUtil.setTitansService(new TitansServiceManager(application, Mark.isDebug()) {
            @Override
            public ICookieService getCookieService() {
                return null;
            }

            @Override
            @NonNull
            public IThreadPoolService getThreadPoolService() {
                return new ThreadPoolService();
            }
        });
    }

    /**
     * filePath is the image to share, which may be a web URL, a resolved file path, or an
     * unresolved local id. When the single target is channel 128, only one bean is built: the
     * extra bean if extraId is set, otherwise the normal bean. For other channels the normal bean
     * is always built, and the extra bean is added when extraId is set.
     */
    private static void doShare(ShareTitans shareTitans, IJSHandlerDelegate<TTShare> delegate, int channel, int[] channelV2s, boolean hasExtra, String filePath) {
        try {
            // With no channelV2s, the flag needs channel to equal 128. With channelV2s, it needs
            // exactly one entry whose converted value is 128. Two entries never set the flag, even
            // if both convert to 128.
            boolean channelFlag = channelV2s == null ? (128 == channel) : (channelV2s.length == 1 && (128 == ConvertUtils.convertChannel(channelV2s[0])));
            if (shareTitans != null && !TextUtils.isEmpty(shareTitans.url)) { // 分享出去的url去掉token参数
                shareTitans.url = UrlUtils.removeTokenInUrl(shareTitans.url);
            }
            ShareBaseBean shareBaseBean;
            ShareBaseBean shareBaseBeanWithExtra = null;
            if (channelFlag) {
                if (hasExtra) {
                    // The extra bean uses extraImage rather than filePath and carries extraId,
                    // extraPath and extraType. In this branch shareBaseBean stays null.
                    shareBaseBeanWithExtra = new ShareBaseBean(shareTitans.title, shareTitans.desc, shareTitans.url, shareTitans.extraImage, shareTitans.panel);
                    shareBaseBeanWithExtra.extraId = shareTitans.extraId;
                    shareBaseBeanWithExtra.extraPath = shareTitans.extraPath;
                    shareBaseBeanWithExtra.extraType = shareTitans.extraType;
                    shareBaseBean = null;
                } else {
                    shareBaseBean = new ShareBaseBean(shareTitans.title, shareTitans.desc, shareTitans.url, filePath, shareTitans.panel);
                    shareBaseBean.extraInfo = shareTitans.extraInfo;
                }
            } else {
                shareBaseBeanWithExtra = !hasExtra ? null : new ShareBaseBean(shareTitans.title, shareTitans.desc, shareTitans.url, shareTitans.extraImage, shareTitans.panel);
                if (shareBaseBeanWithExtra != null) {
                    shareBaseBeanWithExtra.extraId = shareTitans.extraId;
                    shareBaseBeanWithExtra.extraPath = shareTitans.extraPath;
                    shareBaseBeanWithExtra.extraType = shareTitans.extraType;
                }
                shareBaseBean = new ShareBaseBean(shareTitans.title, shareTitans.desc, shareTitans.url, filePath, shareTitans.panel);
                shareBaseBean.extraInfo = shareTitans.extraInfo;
            }

            // The host is checked only after the beans are built. A missing host or activity fails
            // with -500 and starts no share.
            JsHost jsHost = delegate.getJsHost();
            if (jsHost == null || jsHost.getActivity() == null) {
                Logan.w("jshost is null or activity is null，fail callback exec,code = -500", 35, new String[]{"share"});
                TTShare ttShare = new TTShare();
                ttShare.errorCode = -500;
                ttShare.errorMsg = "no host";
                delegate.failCallback(ttShare);
                return;
            }
            // shareType comes from the v1 channel even when channelV2s drives the share; "unknown"
            // is reported when it is null.
            IShareBase.ShareType shareType = MgeUtils.getShareType(channel);
            if (channelV2s != null && channelV2s.length == 1 && ConvertUtils.convertChannel(channelV2s[0]) != 0) {
                ShareTask.reportBridgeError(delegate.getJsHost().getUrl(), "share", shareType != null ? shareType.name() : "unknown", channel);
            } else if (channelV2s == null) {
                // 仅当 channel 为单个渠道（2 的幂）时上报
                String shareInt = Integer.toBinaryString(channel);
                // For example, channel 8 is "1000" and its only 1 is at index 0, so it is
                // reported. Channel 6 is "110" and is not, and 0 fails channel >= 1.
                if (channel >= 1 && shareInt.lastIndexOf("1") == 0) {
                    ShareTask.reportBridgeError(delegate.getJsHost().getUrl(), "share", shareType != null ? shareType.name() : "unknown", channel);
                }
            }
            Logan.w("ShareTask exec,shareType: " + channel + " channelV2s: " + Arrays.toString(channelV2s), 35, new String[]{"share"});
            ShareTask shareTask = new ShareTask(jsHost.getActivity());
            // The listener holds the delegate only through a WeakReference, so a pending share
            // does not keep the JS handler reachable.
            shareTask.startShare(channel, channelV2s, shareBaseBean, shareBaseBeanWithExtra, jsHost.getActivity(), new TTShareListener(new WeakReference<>(delegate)));

        } catch (Throwable throwable) {
        }
    }

    /**
     * Shares a single image with empty title, description and URL. isContent sets isLocalImage,
     * which is true for a resolved file path and false for a web URL. No channelV2s and no extra
     * bean are passed to ShareTask.
     */
    private static void doShareImage(IJSHandlerDelegate<TTShare> delegate, int channelV1, int shareType, String localImage, boolean isContent, String panel) {
        ShareBaseBean shareBaseBean = new ShareBaseBean("", "", "", localImage, panel);
        shareBaseBean.isLocalImage = isContent;
        JsHost jsHost = delegate.getJsHost();
        if (jsHost == null || jsHost.getActivity() == null) {
            Logan.w("jshost is null or activity is null，fail callback exec,code = -500", 35, new String[]{"shareImage"});
            TTShare ttShare = new TTShare();
            ttShare.errorCode = -500;
            ttShare.errorMsg = "no host";
            delegate.failCallback(ttShare);
            return;

        }
        // The reported type name is looked up from the mapped shareType, but the raw channelV1 is
        // the channel value that gets reported; doShare looks up both from channel.
        IShareBase.ShareType mappedType = MgeUtils.getShareType(shareType);
        ShareTask.reportBridgeError(delegate.getJsHost().getUrl(), "shareImage", mappedType != null ? mappedType.name() : "unknown", channelV1);
        Logan.w("ShareTask exec,shareType: " + shareType, 35, new String[]{"shareImage"});
        ShareTask shareTask = new ShareTask(jsHost.getActivity());
        shareTask.startShare(shareType, null, shareBaseBean, null, jsHost.getActivity(), new TTShareListener(new WeakReference<>(delegate)));
    }


}
