/*
 * Offers two MSI API methods that both run the same verification flow. verify first installs a
 * network-environment hook, then gets a YodaConfirm tied to the caller's activity with a listener.
 * That listener turns the SDK's success, error and cancel callbacks into MsiContext results.
 * applyUiConfig then copies optional UI settings from param._mt into the SDK's own key names and
 * theme, and the flow starts with param.requestCode. Any exception thrown before the start returns
 * is reported as error 20004.
 */
package com.meituan.msi.yoda;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.meituan.android.yoda.YodaConfirm;
import com.meituan.android.yoda.YodaResponseListener;
import com.meituan.android.yoda.YodaUIConfig;
import com.meituan.android.yoda.plugins.NetEnvHook;
import com.meituan.android.yoda.plugins.YodaPlugins;
import com.meituan.msi.ApiPortalGlobalEnv;
import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.api.IMsiApi;
import com.meituan.msi.api.MSIError;
import com.meituan.msi.bean.MsiContext;
import com.meituan.msi.log.ApiLog;

import org.json.JSONException;
import org.json.JSONObject;

public class YodaAPI implements IMsiApi {

    /**
     * Copies one string, boolean or number from a Gson object into an org.json object under each
     * non-empty target name. Example: "globalThemeColor": "#FF0000" writes that value to three
     * keys. A missing key, empty source name or no target names does nothing. A JSON null or a
     * nested object or array is logged and skipped.
     */
    public final void copyPrimitive(JsonObject jsonObject, String mtProp, JSONObject targetJson, String... targetProp)
        throws JSONException {
        if (TextUtils.isEmpty(mtProp) || targetProp.length == 0) {
            return;
        }

        JsonElement element = jsonObject.get(mtProp);
        if (element == null) {
            return;
        }

        if (!element.isJsonPrimitive()) {
            ApiLog.e("Support jsonPrimitive type only!");
            return;
        }

        JsonPrimitive jsonPrimitive = null;
        try {
            jsonPrimitive = element.getAsJsonPrimitive();
        } catch (IllegalStateException e) {
            ApiLog.e("Failed to covert to jsonPrimitive : " + ApiLog.getThrowableMessage(e));
        }

        if (jsonPrimitive == null) {
            return;
        }

        Object value = null;
        if (jsonPrimitive.isString()) {
            value = jsonPrimitive.getAsString();
        } else if (jsonPrimitive.isBoolean()) {
            value = jsonPrimitive.getAsBoolean();
        } else if (jsonPrimitive.isNumber()) {
            value = jsonPrimitive.getAsNumber();
        }

        if (value == null) {
            return;
        }

        for (String prop : targetProp) {
            if (!TextUtils.isEmpty(prop)) {
                targetJson.put(prop, value);
            }
        }
    }

    /**
     * Renames the caller's fields to the SDK's keys, for example userAgreementUrl to
     * userProtocolUrl. If authPageConfig or themeConfig holds something other than an object,
     * Gson's cast throws an exception this method does not catch; it reaches verify's catch and
     * becomes error 20004.
     */
    public final void applyUiConfig(YodaConfirm yodaConfirm, YodaParam param) {
        if (param == null || param._mt == null) {
            return;
        }

        JSONObject uiConfig = null;
        if (param._mt != null) {
            uiConfig = new JSONObject();
            try {
                JsonObject authPageConfig = param._mt.getAsJsonObject("authPageConfig");
                if (authPageConfig != null) {
                    copyPrimitive(authPageConfig, "navigationBarTitle", uiConfig, "naviBarTitle");
                    copyPrimitive(authPageConfig, "title", uiConfig, "title");
                    copyPrimitive(authPageConfig, "content", uiConfig, "content");
                    copyPrimitive(authPageConfig, "userAgreementUrlText", uiConfig, "userProtocolUrlText");
                    copyPrimitive(authPageConfig, "userAgreementUrl", uiConfig, "userProtocolUrl");
                    copyPrimitive(authPageConfig, "userAgreementBubbleText", uiConfig, "userProtocolBubbleText");
                }

                JsonObject themeConfig = param._mt.getAsJsonObject("themeConfig");
                if (themeConfig != null) {
                    copyPrimitive(themeConfig, "guideImgUrl", uiConfig, "imgUrl");
                    copyPrimitive(themeConfig, "globalButtonTextColor", uiConfig, "btnColor", "yodaButtonTextColor");
                    copyPrimitive(themeConfig, "globalThemeColor", uiConfig, "btnBgColor", "faceFaqActionTitleColor",
                        "yodaCommonThemeColor");
                }
            } catch (JSONException e) {
                ApiLog.e("Failed to parse Yoda UI Config : " + ApiLog.getThrowableMessage(e));
            }
        }

        // getIdentifier returns 0 when no style of that name exists in the app's package, so 0
        // means no theme. A non-string value is logged and also leaves 0.
        int styleId = 0;
        try {
            JsonElement themeStyleName = param._mt.get("themeStyleName");
            Context context = ApiPortalGlobalEnv.context;
            if (themeStyleName != null && context != null) {
                String themeName = themeStyleName.getAsString();
                Resources resources = context.getResources();
                if (!TextUtils.isEmpty(themeName) && resources != null) {
                    styleId = resources.getIdentifier(themeName, "style", context.getPackageName());
                }
            }
        } catch (Exception e) {
            ApiLog.e("Failed to getThemeStyleId : " + ApiLog.getThrowableMessage(e));
        }

        if (styleId == 0 && uiConfig == null) {
            return;
        }

        YodaUIConfig config = new YodaUIConfig();
        if (styleId != 0) {
            config.theme = styleId;
        }

        if (uiConfig != null) {
            config.uiConfig = uiConfig;
            // optString returns "" for a missing key, so the toolbar title is set only when a
            // title was actually supplied.
            String naviBarTitle = uiConfig.optString("naviBarTitle");
            if (!TextUtils.isEmpty(naviBarTitle)) {
                config.toolbarTitle = naviBarTitle;
            }

            // -1 means not set; a value that is not an int is logged and treated the same way.
            int faceMode = -1;
            try {
                faceMode = param._mt.has("faceShadeMode") ? param._mt.get("faceShadeMode").getAsInt() : -1;
            } catch (Exception e) {
                ApiLog.e("Failed to getFaceMode : " + ApiLog.getThrowableMessage(e));
            }

            if (faceMode != -1) {
                config.setFaceMaskMode(faceMode);
            }

            // The theme set above is registered only here, together with the UI config.
            yodaConfirm.registerBusinessUIConfig(config);
        }
    }

    public final void verify(@NonNull final YodaParam param, final MsiContext context) {
        // set env
        YodaPlugins.instance.setNetEnvHook(new NetEnvHook() {
            @Override
            public int getNetEnv() {
                if (!ApiPortalGlobalEnv.debugEnabled) {
                    return 1;
                }
                switch (param.env) {
                    case "Dev":
                        return 3;
                    case "PPE":
                    case "Beta":
                        return 4;
                    case "Test":
                        return 5;
                    case "Stage":
                        return 2;
                }
                return 1;
            }
        });
        // invoke verify
        try {
            // The activity must be a FragmentActivity; any other type fails the cast and is
            // reported through the catch below.
            YodaConfirm yodaConfirm =
                YodaConfirm.getInstance((FragmentActivity) context.getActivity(), new YodaResponseListener() {
                    @Override
                    public void onYodaResponse(String requestCode, String responseCode) {
                        YodaResponse result = new YodaResponse();
                        result.requestCode = requestCode;
                        result.responseCode = responseCode;
                        context.onSuccess(result);
                    }

                    @Override
                    public void onError(String requestCode, com.meituan.android.yoda.retrofit.Error error) {
                        YodaResponse result = new YodaResponse();
                        result.requestCode = requestCode;
                        result.businessErrorCode = error.code;
                        result.businessErrorMsg = error.message;
                        // Reports HTTP-style code 500 and also passes the SDK's own code and
                        // message in the result data.
                        context.onErrorWithData(500, error.message, result, MSIError.createLevel2Error(20002));
                    }

                    @Override
                    public void onCancel(String requestCode) {
                        // Cancellation is code 101 with a fixed user-cancel message and a level-1
                        // error.
                        context.onError(101, "用户取消验证", MSIError.createLevel1Error(10001));
                    }
                });
            applyUiConfig(yodaConfirm, param);
            yodaConfirm.startConfirm(param.requestCode);
        } catch (Exception e) {
            context.onError("", MSIError.createLevel2Error(20004));
        }
    }

    /**
     * Registered under a separate name but identical in behavior to yodaVerify.
     */
    @MsiApiMethod(name = "startFacialRecognitionVerify", request = YodaParam.class, response = YodaResponse.class,
        version = "1.1.0")
    public void startFacialRecognitionVerify(final YodaParam param, final MsiContext context) {
        verify(param, context);
    }

    @MsiApiMethod(name = "yodaVerify", request = YodaParam.class, response = YodaResponse.class, version = "1.1.0")
    public void yodaVerify(final YodaParam param, final MsiContext context) {
        verify(param, context);
    }
}
