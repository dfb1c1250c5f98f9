/*
 * Routes callbacks from several unrelated interfaces to one stored target, which each method casts
 * to the type it expects. The target passed in must match the interface the instance is used
 * through, or the cast throws ClassCastException. Login events drive a LoginStateListener, API
 * failures go to a verify-code service's callback, and config JSON fills a PreDecoderHornItem.
 * Auto-copy results and spliced images update share objects, and yodaSuccess hands back the target
 * itself as an Observable.
 */
package com.meituan.passport.yoda;

import android.graphics.Bitmap;

import com.meituan.passport.UserCenter;
import com.meituan.passport.converter.FailedCallbacks;
import com.meituan.passport.exception.ApiException;
import com.meituan.passport.handler.resume.YodaConfirmSDKErrorResumeHandler;
import com.sankuai.android.share.common.PosterDialog;
import com.sankuai.android.share.common.util.CommonUtils;
import com.sankuai.android.share.common.util.ImageSpliceUtil;
import com.sankuai.android.share.common.util.ImageUtil;
import com.sankuai.android.share.keymodule.WeixinShareService;
import com.sankuai.eh.component.service.login.LoginStateListener;
import com.sankuai.meituan.mtlive.core.horn.item.predecoder.PreDecoderHornItem;
import com.sankuai.meituan.mtlive.core.utils.ExceptionUitl;
import com.sankuai.meituan.mtliveqos.common.LiveHornCallback;

import org.json.JSONArray;
import org.json.JSONObject;

import rx.Observable;
import rx.functions.Action1;

public final class CallbackDispatcher implements YodaConfirmSDKErrorResumeHandler.YodaSuccessCallbacks, FailedCallbacks, CommonUtils.IAutoCopyResultListener, ImageSpliceUtil.SpliceImageCallback, Action1, LiveHornCallback {
    public final Object target;

    public CallbackDispatcher(Object target) {
        this.target = target;
    }

    @Override // rx.functions.Action1
    public final void call(Object eventObject) {
        LoginStateListener listener = (LoginStateListener) this.target;
        UserCenter.LoginEvent event = (UserCenter.LoginEvent) eventObject;
        // Only login, logout and cancel produce a callback. Logout and cancel both report false,
        // and other event types or null inputs are ignored.
        if (event != null && listener != null) {
            UserCenter.LoginEventType type = event.type;
            if (type == UserCenter.LoginEventType.login) {
                listener.onLoginStateChanged(true);
            } else if (type == UserCenter.LoginEventType.logout || type == UserCenter.LoginEventType.cancel) {
                listener.onLoginStateChanged(false);
            }
        }
    }

    @Override // com.meituan.passport.converter.FailedCallbacks
    public final boolean failed(ApiException e, boolean z) {
        // The boolean argument is not passed on, so the result is whatever the service callback
        // returns for the exception.
        return ((SmsService.VerifyCodeService) this.target).callback.failed(e);
    }

    @Override // com.sankuai.meituan.mtliveqos.common.LiveHornCallback
    public final void onChanged(boolean z, String configJson) {
        PreDecoderHornItem item = (PreDecoderHornItem) this.target;
        // Parses only when z is true and configJson is non-null. Otherwise the item keeps its current
        // values.
        if (z && configJson != null) {
            try {
                JSONObject config = new JSONObject(configJson);
                // optBoolean falls back to false for absent keys, so every flag is overwritten on
                // each parse rather than keeping its earlier value.
                item.enableDecodePreCreate = config.optBoolean("enableDcodePreCreate", false);
                item.enableSoftDecode = config.optBoolean("enableSoftDecode", false);
                item.disableSoftDecodePreCreate = config.optBoolean("disableSoftDecodePreCreate", false);
                JSONArray cardList = config.optJSONArray("MTLive_PreDecode_List_For_Card_PageSource");
                if (cardList != null) {
                    // Page sources are added to the existing collections without clearing them
                    // first, so entries from earlier config changes remain.
                    for (int i = 0; i < cardList.length(); i++) {
                        String pageSource = cardList.getString(i);
                        if (pageSource != null) {
                            item.cardPageSources.add(pageSource);
                        }
                    }
                }
                JSONArray mrnList = config.optJSONArray("MTLive_PreDecode_List_For_Mrn_PageSource");
                if (mrnList != null) {
                    for (int i = 0; i < mrnList.length(); i++) {
                        String pageSource = mrnList.getString(i);
                        if (pageSource != null) {
                            item.mrnPageSources.add(pageSource);
                        }
                    }
                }
            } catch (Throwable e) {
                ExceptionUitl.handle(e);
            }
        }
    }

    @Override // com.sankuai.android.share.common.util.CommonUtils.IAutoCopyResultListener
    public final void onResult(boolean copied) {
        ((PosterDialog) this.target).autoCopyResult = copied ? 1 : 0;
    }

    @Override // com.sankuai.android.share.common.util.ImageSpliceUtil.SpliceImageCallback
    public final void spliceDone(Bitmap bitmap) {
        WeixinShareService service = (WeixinShareService) this.target;
        // Saves the spliced bitmap through the service's stored context reference and records the
        // returned path in shareData before doShare is called.
        String imagePath = ImageUtil.saveBitmap(service.contextRef.get(), bitmap);
        service.shareData.imagePath = imagePath;
        service.doShare();
    }

    @Override // com.meituan.passport.handler.resume.YodaConfirmSDKErrorResumeHandler.YodaSuccessCallbacks
    public final Observable yodaSuccess(String str, String str2) {
        // Both strings are ignored and the target itself is returned, so it must be an Observable.
        return (Observable) this.target;
    }
}
