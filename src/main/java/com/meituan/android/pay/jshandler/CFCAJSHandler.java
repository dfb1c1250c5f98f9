/*
 * Handles the JS bridge method "pay.enterCertificateProcess" and branches on the request_code
 * argument: it queries certificate status, runs the certificate sign flow, or fetches certificate
 * download info. Each call builds its own data object, which is wrapped as response.callback_data.
 * Results reach the page from callbacks, through jsCallback or through jsCallbackError with a
 * negative code. The status and download branches go through CFCAWrapper and first require
 * MTPayConfig.hkeSoLoaded. The sign branch drives CFCAFlowController, and onActivityResult routes
 * results back to it. Both helpers are held in fields and replaced on each call.
 */
package com.meituan.android.pay.jshandler;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.veltefen.reader.ReaderUtils;
import com.meituan.android.pay.common.analyse.MtPaymentStaticsUtils;
import com.meituan.android.pay.model.CFCAModel.CertificationDownloadInfo;
import com.meituan.android.pay.model.CFCAModel.CertificationEnableInfo;
import com.meituan.android.pay.model.CFCAModel.CertificationSignInfo;
import com.meituan.android.pay.model.bean.BankInfo;
import com.meituan.android.pay.process.ICertificationDownloadInfoCallback;
import com.meituan.android.pay.process.ICertificationSignCallback;
import com.meituan.android.pay.process.ICertificationStatusCallback;
import com.meituan.android.pay.process.ntv.around.CFCAFlowController;
import com.meituan.android.pay.process.ntv.around.CFCAWrapper;
import com.meituan.android.paybase.common.analyse.AnalyseUtils;
import com.meituan.android.paybase.moduleinterface.FinanceJsHandler;
import com.meituan.android.paybase.utils.GsonProvider;
import com.meituan.android.paybase.utils.LoganUtils;
import com.meituan.android.paybase.utils.UniqueIdUtils;
import com.meituan.android.paybase.webview.jshandler.PayBaseJSHandler;
import com.meituan.android.paycommon.lib.config.MTPayConfig;

import com.google.gson.JsonParseException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Besides exec, the class reports a fixed method name and signature string through
 * FinanceJsHandler and forwards one activity-result code to the sign flow.
 */
public class CFCAJSHandler extends PayBaseJSHandler implements FinanceJsHandler {

    /**
     * Set only by the getCertificateSignResult branch when the activity is a FragmentActivity, and
     * replaced on every such call. onActivityResult forwards to whichever controller was created
     * last.
     */
    public CFCAFlowController flowController;
    /**
     * Replaced on every status or download request. Keeping it in a field leaves the wrapper
     * reachable from this handler after exec returns.
     */
    public CFCAWrapper wrapper;

    @Override
    public final void exec() {
        // Every branch needs argsJson and a live activity, so if any of them is missing the call
        // ends with -407 before any logging or dispatch.
        if (jsBean() == null || jsBean().argsJson == null || jsHost() == null || jsHost().getActivity() == null) {
            jsCallbackError(-407, "activity为null");
            return;
        }

        final Activity activity = jsHost().getActivity();
        JSONObject argsJson = jsBean().argsJson;
        String requestCode = argsJson.optString("request_code");
        // Logs an event with scene wallet_setting on every call that passes the guard, before the
        // request code is checked, so unknown codes are counted too.
        MtPaymentStaticsUtils.logCustomEvent("b_pay_00ognwvy_sc", ReaderUtils.newMapBuilder("scene", "wallet_setting").map, UniqueIdUtils.getUniqueId(activity));
        // Both objects are local to this call and captured by the callbacks below. The callback
        // that fires fills data and sends it as callback_data.
        final JSONObject response = new JSONObject();
        final JSONObject data = new JSONObject();
        // A request_code that matches none of the three cases, including an absent one, reaches
        // the default branch and is rejected with -406.
        switch (requestCode) {
            case "getCertificateStatus": {
                // The wrapper is created before the native-library check, so the field is replaced
                // even when the call then fails with -412.
                wrapper = new CFCAWrapper(activity);
                // If the native library did not load, the page gets -412 and no status query is
                // made.
                if (!MTPayConfig.hkeSoLoaded) {
                    jsCallbackError(-412, "libhke.so文件加载异常");
                    return;
                }
                wrapper.queryCertificationStatus(new ICertificationStatusCallback() {
                    /*数字证书状态回调*/

                    @Override
                    public final void getCFCAInfo(CertificationEnableInfo certCallbackButtonModel) {
                        try {
                            // certUrl "0" with a non-empty enableButton gives status "0" plus
                            // certificate_num from enableButton. certUrl "1" gives status "1"
                            // alone. certUrl "2" with a non-empty enableTitle gives status "2"
                            // plus real_name_auth_url from enableTitle. A null model or any other
                            // combination gives -408; for example, certUrl "0" with an empty
                            // enableButton falls through to -408.
                            if (certCallbackButtonModel != null && TextUtils.equals(certCallbackButtonModel.certUrl, "0") && !TextUtils.isEmpty(certCallbackButtonModel.enableButton)) {
                                data.put("certificate_status", "0");
                                data.put("certificate_num", certCallbackButtonModel.enableButton);
                                response.put("callback_data", data);
                                jsCallback(response);
                            } else if (certCallbackButtonModel != null && TextUtils.equals(certCallbackButtonModel.certUrl, "1")) {
                                data.put("certificate_status", "1");
                                response.put("callback_data", data);
                                jsCallback(response);
                            } else if (certCallbackButtonModel != null && TextUtils.equals(certCallbackButtonModel.certUrl, "2") && !TextUtils.isEmpty(certCallbackButtonModel.enableTitle)) {/*需要实名认证*/
                                data.put("certificate_status", "2");
                                data.put("real_name_auth_url", certCallbackButtonModel.enableTitle);
                                response.put("callback_data", data);
                                jsCallback(response);
                            } else {
                                jsCallbackError(-408, "获取证书状态异常");
                            }
                        } catch (JSONException e) {
                            // A JSON failure is logged under a key specific to this callback and
                            // reported to the page as -405.
                            LoganUtils.reportCommonException("CFCAJSHandler_KEY_GET_CERT_STATUS_getCertificattionStatus_getCFCAInfo", e.getMessage(), null);
                            jsCallbackError(-405, "js解析异常");
                        }
                    }

                    @Override
                    public final void onError(Throwable throwable) {
                        // A failed query reports the same -408 as an unrecognised status, so the
                        // page cannot tell the two apart.
                        jsCallbackError(-408, "获取证书状态异常");
                    }
                }, "wallet_setting");
                break;
            }
            case "getCertificateSignResult": {
                BankInfo bankInfo;
                try {
                    // request_data is read as a JSON string and parsed into BankInfo. If parsing
                    // throws, bankInfo becomes null and the call ends with -410 below.
                    bankInfo = GsonProvider.getInstance().fromJson(argsJson.optString("request_data"), BankInfo.class);
                } catch (JsonParseException e) {
                    bankInfo = null;
                }
                // The activity type is checked before bankInfo, so a non-FragmentActivity gets
                // -411 even when bankInfo is also missing.
                if (activity instanceof FragmentActivity) {
                    // The controller is created before the bankInfo check, so the field is
                    // replaced even when the call ends with -410.
                    flowController = new CFCAFlowController((FragmentActivity) activity);
                    if (bankInfo != null) {
                        flowController.signCallback = new ICertificationSignCallback() {
                            @Override
                            public final void getCFCASignInfo(CertificationSignInfo signCertificationInfoModel) {
                                // Both outcomes first dismiss the progress shown by the flow and
                                // only then reply to the page.
                                flowController.dismissProgress(activity);
                                try {
                                    // On success the reply carries sign_certificate_status "1",
                                    // client_trans_sig_info from signUrl and
                                    // server_sig_origin_text from signText.
                                    data.put("sign_certificate_status", "1");
                                    data.put("client_trans_sig_info", signCertificationInfoModel.signUrl);
                                    data.put("server_sig_origin_text", signCertificationInfoModel.signText);
                                    response.put("callback_data", data);
                                    jsCallback(response);
                                } catch (JSONException e) {
                                    LoganUtils.reportCommonException("CFCAJSHandler_KEY_SIGN_CERT_getCFCASignInfo_getCFCASignInfo", e.getMessage(), null);
                                    jsCallbackError(-405, "js解析异常");
                                }
                            }

                            @Override
                            public final void onError(Throwable throwable) {
                                flowController.dismissProgress(activity);
                                try {
                                    // A failed sign is not sent through jsCallbackError. The page
                                    // gets a normal callback with sign_certificate_status "0".
                                    data.put("sign_certificate_status", "0");
                                    response.put("callback_data", data);
                                    jsCallback(response);
                                } catch (JSONException e) {
                                    LoganUtils.reportCommonException("CFCAJSHandler_KEY_SIGN_CERT_getCFCASignInfo_onError", throwable.getMessage(), null);
                                }
                            }
                        };
                        // The flag and signCallback are both set before startCertification
                        // launches the flow.
                        flowController.notifySignCallback = true;
                        flowController.startCertification(activity, bankInfo);
                    } else {
                        jsCallbackError(-410, "bankInfo为空");
                    }
                } else {
                    jsCallbackError(-411, "activity不合法");
                }
                break;
            }
            case "downloadCertificate": {
                wrapper = new CFCAWrapper(activity);
                // Same native-library precondition as the status query, checked after the wrapper
                // is created.
                if (!MTPayConfig.hkeSoLoaded) {
                    jsCallbackError(-412, "libhke.so文件加载异常");
                    return;
                }
                JSONObject jsonObject = argsJson.optJSONObject("request_data");
                // verify_types must be present and non-empty. Otherwise a failure event with
                // action "fail" and the message is logged, and the page gets -409 without calling
                // the wrapper.
                if (jsonObject == null || TextUtils.isEmpty(jsonObject.optString("verify_types"))) {
                    AnalyseUtils.MapBuilder mapBuilder = ReaderUtils.newPairMapBuilder("scene", "wallet_setting", "action", "fail");
                    mapBuilder.add("fail_message", "数字证书下载异常verifyType异常");
                    MtPaymentStaticsUtils.logCustomEvent("b_pay_uzgcgqq7_sc", mapBuilder.map, UniqueIdUtils.getUniqueId(activity));
                    jsCallbackError(-409, "数字证书下载异常verifyType异常");
                    return;
                }
                wrapper.getCertificateDownloadInfo(new ICertificationDownloadInfoCallback() {
                    @Override
                    public final void getDownloadInfo(CertificationDownloadInfo certificationDownloadInfo) {
                        try {
                            // The only field in callback_data is download_certificate_result,
                            // taken from downloadUrl.
                            data.put("download_certificate_result", certificationDownloadInfo.downloadUrl);
                            response.put("callback_data", data);
                            jsCallback(response);
                        } catch (JSONException e) {
                            LoganUtils.reportCommonException("CFCAJSHandler_KEY_DOWNLOAD_CERT_getCertificationDownloadInfo_getDownloadInfo", e.getMessage(), null);
                            jsCallbackError(-405, "js解析异常");
                        }
                    }

                    @Override
                    public final void onError(Throwable throwable) {
                        // Any download error gives -404, which keeps it distinct from the -409
                        // returned for a bad request.
                        jsCallbackError(-404, "数字证书下载异常");
                    }
                }, jsonObject.optString("verify_types"), "wallet_setting");
                break;
            }
            default:
                jsCallbackError(-406, "requestCode异常");
                break;
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // super handles every result first. Only request code 27 is forwarded, and forwarding uses
        // the controller left by the last getCertificateSignResult call.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 27) {
            flowController.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public final Class<?> getHandlerClass() {
        // Returns the runtime class, so a subclass reports itself rather than CFCAJSHandler.
        return this.getClass();
    }

    @Override
    public final String getMethodName() {
        // Fixed method name string reported through FinanceJsHandler.
        return "pay.enterCertificateProcess";
    }

    @Override
    public final String getSignature() {
        // Fixed signature string returned unchanged on every call; nothing is computed at runtime.
        return "jlFu3aP4HSKiZPQUlUbRmbB2a1fGQoUry5YQIo1AMeNX9XCSP7pkfQ3SYI9+xK95TG5EB+AWPR6pWKsx42UVrA==";
    }
}
