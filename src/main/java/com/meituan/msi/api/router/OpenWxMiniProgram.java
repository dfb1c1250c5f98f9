/*
 * Launches a WeChat mini program through the WeChat OpenSDK. The app id is read from the app's
 * manifest meta-data on every call. The request is then checked in this order: app id present,
 * params non-null, mini program id non-empty, type within 0 to 2. Each failed check reports its
 * own error through the context and stops. Success, with no payload, is reported only when sendReq
 * returns true.
 */
package com.meituan.msi.api.router;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.veltefen.reader.o;
import com.meituan.msi.ApiPortalGlobalEnv;
import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.api.IMsiApi;
import com.meituan.msi.api.MSIError;
import com.meituan.msi.bean.MsiContext;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class OpenWxMiniProgram implements IMsiApi {

    @MsiApiMethod(name = "openWxMiniProgram", request = OpenWxMiniProgramParam.class)
    public void openWxMiniProgram(OpenWxMiniProgramParam param, MsiContext iMsiContext) {
        // The app id comes from the global application context, not from the caller's page, so it
        // is the same for every call.
        final String WX_APPID = getWeiXinKey(ApiPortalGlobalEnv.context);
        if (TextUtils.isEmpty(WX_APPID)) {
            iMsiContext.onError(500, "wxAppId is empty", MSIError.createLevel2Error(20002));
            return;
        }
        // This check runs after the app id lookup, so a null param with no configured key reports
        // the missing key instead.
        if (param == null) {
            iMsiContext.onError(500, "params is null", MSIError.createLevel2Error(20003));
            return;
        }
        //生成IWXAPI
        IWXAPI wx = WXAPIFactory.createWXAPI(ApiPortalGlobalEnv.context, WX_APPID);
        if (!TextUtils.isEmpty(param.miniProgramId)) {
            WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
            req.userName = param.miniProgramId;
            // Accepted types are 0, 1 and 2; for example, type 3 or -1 falls through to the
            // out-of-range error below.
            if (param.type <= 2 && param.type >= 0) {
                req.miniprogramType = param.type;
                req.path = param.path;
                boolean isJump;
                try {
                    // A thrown exception and a false return both produce the same jump-failed
                    // error.
                    isJump = wx.sendReq(req);
                } catch (Exception e) {
                    iMsiContext.onError(500, "微信跳转失败", MSIError.createLevel2Error(20005));
                    return;
                }
                if (isJump) {
                    iMsiContext.onSuccess(null);
                } else {
                    iMsiContext.onError(500, "微信跳转失败", MSIError.createLevel2Error(20005));
                }
            } else {
                iMsiContext.onError(500, "type setting is out of range ", MSIError.createLevel2Error(20001));
            }
        } else {
            iMsiContext.onError(500, "no mini program id", MSIError.createLevel2Error(20004));
        }
    }

    /**
     * Returns the manifest meta-data value under weixin_key as text. It returns an empty string
     * when the app info, the meta-data bundle or the key is missing, or when the lookup throws.
     */
    private String getWeiXinKey(Context context) {
        String weixinKey = "";
        try {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo appInfo = pm.getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);

            if (appInfo != null) {
                if (appInfo.metaData != null) {
                    Object value = appInfo.metaData.get("weixin_key");
                    // String.valueOf lets a non-string meta-data value, such as a number, still
                    // serve as the id.
                    weixinKey = value == null ? "" : String.valueOf(value);
                }
                if (TextUtils.isEmpty(weixinKey))
                    weixinKey = "";
            }
        } catch (Exception e) {
            o.B(e, new StringBuilder("getWeiXinKey: "));
        }
        return weixinKey;
    }
}
