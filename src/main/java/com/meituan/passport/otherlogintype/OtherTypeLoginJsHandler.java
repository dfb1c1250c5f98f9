/*
 * Serves a web-page bridge call that either runs a face-based login or sends the user back from
 * the login page. exec reads the loginType argument. For "face" it calls startFaceLoginApply with
 * the ticket held in OtherTypeLoginHelper. A successful apply call leads to startFaceVerify, which
 * opens the Yoda face check, and that leads to startFaceLogin, which posts the check result and
 * hands the returned user to completeLogin. Every step reads the host activity through a weak
 * reference and stops silently once it is gone. Failures on any branch end in failCallback, which
 * sends the page an error.
 */
package com.meituan.passport.otherlogintype;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.dianping.titans.js.jshandler.BaseJsHandler;
import com.meituan.android.yoda.YodaConfirm;
import com.meituan.android.yoda.YodaResponseListener;
import com.meituan.android.yoda.YodaUIConfig;
import com.meituan.passport.R;
import com.meituan.passport.api.ICallbackBase;
import com.meituan.passport.exception.ApiException;
import com.meituan.passport.exception.PassportExceptionUtil;
import com.meituan.passport.exception.babel.ErrorCodeUtil;
import com.meituan.passport.exception.skyeyemonitor.module.FaceLoginApplyMonitor;
import com.meituan.passport.exception.skyeyemonitor.module.FaceLoginMonitor;
import com.meituan.passport.exception.skyeyemonitor.module.FaceVerificationMonitor;
import com.meituan.passport.handler.TicketLoginHandler;
import com.meituan.passport.handler.YodaVerificationHandler;
import com.meituan.passport.interfaces.PassportVerifyCallback;
import com.meituan.passport.network.PassportNetWorkLoader;
import com.meituan.passport.pojo.SceneInfo;
import com.meituan.passport.pojo.User;
import com.meituan.passport.pojo.request.DeviceInfoManagerParams;
import com.meituan.passport.pojo.response.FaceLoginApplyResult;
import com.meituan.passport.utils.LoganManager;
import com.meituan.passport.utils.LoginFunnelManager;
import com.meituan.passport.utils.LoginUtils;
import com.meituan.passport.utils.NetUtils;
import com.meituan.passport.utils.PassportDisplayUtils;
import com.meituan.passport.utils.PassportSnackbarBuilder;
import com.meituan.passport.utils.Utils;
import com.sankuai.meituan.android.knb.bean.KNBJsErrorInfo;
import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.Response;
import com.sankuai.meituan.skyeye.library.core.SkyeyeCenter;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import org.json.JSONObject;

public class OtherTypeLoginJsHandler extends BaseJsHandler {

    /**
     * Set in exec before any branch runs, so that every later asynchronous step can find the
     * activity through getFragmentActivity without keeping it alive.
     */
    public WeakReference<FragmentActivity> activityRef;

    /**
     * Passed to TicketLoginHandler in startFaceLogin's 101157 branch, so a ticket-based login ends
     * in the same completeLogin as the face-login response.
     */
    public ICallbackBase<User> userCallback = new ICallbackBase<User>() {

        @Override
        public void onSuccess(User result) {
            completeLogin(OtherTypeLoginJsHandler.this, result);
        }

        @Override
        public void onFailed(Throwable exception) {
            // Any other Throwable is dropped here, so the page gets no callback for it.
            if (exception instanceof ApiException) {
                reportApiException(OtherTypeLoginJsHandler.this, (ApiException) exception);
            }
        }

    };

    @Nullable
    public final FragmentActivity getFragmentActivity() {
        // Null before exec has run or after the activity has been collected.
        return activityRef == null ? null : activityRef.get();
    }

    @Override
    public void exec() {
        // A FragmentActivity is required because both loaders below need its support fragment
        // manager.
        if (jsHost() == null
                || !(jsHost().getActivity() instanceof FragmentActivity)
                || jsHost().getContext() == null) {
            failCallback(-999, "context is null");
            LoganManager.logTagged("OtherTypeLoginJsHandler.exec", "context is null", "");
            return;
        }
        FragmentActivity activity = (FragmentActivity) jsHost().getActivity();
        // Stored before the branch on loginType because the network and Yoda callbacks only see
        // the activity through this reference.
        activityRef = new WeakReference<>(activity);
        JSONObject args = jsBean().argsJson;
        // A missing argument becomes "", which matches neither branch and ends in the -2 error
        // below.
        String loginType = args.optString("loginType", "");
        // Funnel flow name, entry and start are all reported before the network call, and
        // failCallback or completeLogin clears the flow name again.
        if (TextUtils.equals(loginType, "face")) {
            LoginFunnelManager.getInstance().setFlowName("无法接收验证码流程");
            LoginFunnelManager.getInstance().reportLoginEntry(activity, true, "人脸登录");
            LoginFunnelManager.getInstance().reportLoginStart(activity, "face_login", "login");
            SceneInfo sceneInfo = new SceneInfo("face_login", "login");
            // The first apply sends empty mobile and mobile-code values; only the onYodaVerified
            // retry fills those positions.
            startFaceLoginApply(OtherTypeLoginHelper.getInstance().pendingTicket, "", "", sceneInfo);
        } else if (TextUtils.equals(loginType, "loginOther")) {
            // This branch sends no JS callback; the activity result alone tells the caller what to
            // do next.
            Intent intent = new Intent();
            intent.putExtra("next_for_what", "should_pop_back_dynamic_account_fragment");
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();
        } else {
            failCallback(-2, "login types must be wrong");
            LoganManager.logTagged("meituan.otherLoginType", "loginType 参数错误：" + loginType, "");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 10001 is handled here; any other code goes to the base class only.
        if (requestCode == 10001) {
            FragmentActivity activity = getFragmentActivity();
            if (activity == null) {
                return;
            }
            Intent intent = new Intent();
            intent.putExtra("next_for_what", "should_close_login_activity");
            activity.setResult(Activity.RESULT_OK, intent);
            // The stored ticket is cleared before the activity finishes, so a later face login
            // does not reuse it.
            OtherTypeLoginHelper.getInstance().pendingTicket = "";
            activity.finish();
        }
    }

    /**
     * Builds the apply request from device parameters, the ticket and the fingerprint, then lets
     * PassportNetWorkLoader run it with the overrides below. A good body goes on to
     * startFaceVerify. API errors, Yoda errors and cancels all end in failCallback. A passed Yoda
     * check calls this method again.
     */
    public final void startFaceLoginApply(String loginTicket, String mobile, String mobileCode, SceneInfo sceneInfo) {
        FragmentActivity activity = getFragmentActivity();
        if (activity == null) {
            return;
        }
        DeviceInfoManagerParams params = new DeviceInfoManagerParams();
        Call<FaceLoginApplyResult> call =
                NetUtils.getApiService().faceLoginApply(params.buildParamMap(), loginTicket, mobile, mobileCode,
                        NetUtils.getFingerprint());
        PassportNetWorkLoader<FaceLoginApplyResult> loader = new PassportNetWorkLoader<>();
        loader.call = call;
        loader.fragmentManager = activity.getSupportFragmentManager();
        loader.callback = new PassportVerifyCallback<FaceLoginApplyResult>(activity, sceneInfo) {

            @Override
            public void handleApiException(Call<FaceLoginApplyResult> call, @NonNull ApiException exception) {
                // Only code 101190 is sent to the login funnel here; base handling runs for every
                // code either way.
                boolean needReportFunnel = exception.code == 101190;
                if (needReportFunnel) {
                    LoginFunnelManager.getInstance().reportRequestResult(activity, exception.code, "face_login", "login");
                }
                super.handleApiException(call, exception);
            }

            @Override
            public void showErrorSnackbar(@NonNull ApiException exception) {
                // The error reaches the page, the snackbar and the apply monitor, in that order.
                reportApiException(OtherTypeLoginJsHandler.this, exception);
                PassportSnackbarBuilder.showSnackbar(null, activity, exception.getMessage());
                FaceLoginApplyMonitor.reportError(exception);
            }

            @Override
            public final void handleVerifyResponse(Response<FaceLoginApplyResult> response) {
                // A null response, a non-2xx status and an empty body are all treated as one
                // unknown exception.
                if (response == null || !response.isSuccessful() || response.body() == null) {
                    ApiException exception = PassportExceptionUtil.createUnknownException();
                    FaceLoginApplyMonitor.reportError(exception);
                    reportApiException(OtherTypeLoginJsHandler.this, exception);
                    return;
                }
                FaceLoginApplyResult faceLoginApplyResult = response.body();
                // The face check is started before the success metric is sent.
                startFaceVerify(faceLoginApplyResult, sceneInfo);
                SkyeyeCenter.reportNormal2("biz_passport", "face_login_apply", "face_login_apply_success", null);
            }

            @Override
            public void onYodaVerified(@NonNull ApiException exception, String yodaToken, String yodaRequestCode,
                                       String yodaResponseCode) {
                // The arguments are passed by position: yodaResponseCode goes in as the ticket,
                // yodaToken as the mobile and yodaRequestCode as the mobile code.
                startFaceLoginApply(yodaResponseCode, yodaToken, yodaRequestCode, sceneInfo);
            }

            @Override
            public void onYodaError(com.meituan.android.yoda.retrofit.Error error) {
                // A null error is reported as -999 with a fixed message.
                failCallback(error != null ? error.code : -999, error != null ? error.message : "unKnow_exception");
            }

            @Override
            public void onYodaCancel(@NonNull ApiException exception) {
                // The exception is converted first, so the page gets the converted code and
                // message.
                ApiException realApiException = PassportExceptionUtil.convertException(exception);
                reportApiException(OtherTypeLoginJsHandler.this, realApiException);
            }
        };
        loader.load();
    }

    /**
     * Static so that both the face-login response and userCallback can finish the same way. It
     * clears the funnel flow name, hands the user to LoginUtils.handleLoginSuccess, sends the page
     * a success callback, and then opens a fixed account page with the user's ticket and a
     * closekey of loginSuccess appended as query parameters. If the activity is gone, none of this
     * happens and the page gets no callback.
     */
    public static void completeLogin(OtherTypeLoginJsHandler handler, User user) {
        FragmentActivity activity = handler.getFragmentActivity();
        if (activity == null) {
            return;
        }
        LoginFunnelManager.getInstance().setFlowName(null);
        // device check, login success logic chain
        LoginUtils.handleLoginSuccess(user, activity, 800, 800, false);

        HashMap<String, String> extraParams = new HashMap<>();
        extraParams.put("ticket", user.ticket);
        extraParams.put("closekey", "loginSuccess");
        // The success callback reaches the page before the new page is opened.
        handler.jsCallback();
        String url = Utils.appendParams(activity, "https://mtaccount.meituan.com/user/other-login", extraParams);
        Utils.openUrl(activity, url, true);
    }

    public static void reportApiException(OtherTypeLoginJsHandler handler, ApiException exception) {
        // Sends the exception's own code and message to the page without changing them.
        handler.failCallback(exception.code, exception.getMessage());
    }

    /**
     * Every failure path ends here. It clears the flow name, as completeLogin does on success, so
     * the next attempt starts with none set.
     */
    public final void failCallback(int code, String message) {
        LoginFunnelManager.getInstance().setFlowName(null);
        jsCallbackError(new KNBJsErrorInfo(code, message));
    }

    /**
     * 启动人脸验证
     */
    private void startFaceVerify(FaceLoginApplyResult faceLoginApplyResult, SceneInfo sceneInfo) {
        // Stops silently when the activity is gone, and the page then gets no callback.
        FragmentActivity activity = getFragmentActivity();
        if (activity == null) {
            return;
        }

        // 埋点：进入人脸页面
        LoginFunnelManager.getInstance().reportFaceVerifyStatus(activity, 2);
        // The ignoreFaceGuide flag is passed to Yoda through YodaUIConfig.uiConfig.
        JSONObject uiExtra = new JSONObject();
        try {
            uiExtra.put("ignoreFaceGuide", true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        YodaVerificationHandler verificationHandler = new YodaVerificationHandler(activity);
        YodaUIConfig uiConfig = new YodaUIConfig();
        uiConfig.uiConfig = uiExtra;
        uiConfig.toolbarTitle = activity.getResources().getString(R.string.passport_confirm_title);
        // A value of -1 leaves the Yoda theme unset, so its default is used.
        int themeColor = PassportDisplayUtils.getYodaStyle(activity, 2);
        if (themeColor != -1) {
            uiConfig.theme = themeColor;
        }
        verificationHandler.uiConfig = uiConfig;
        // The requestCode from the apply result starts the Yoda check, and the ticket from the
        // same result is used later in startFaceLogin.
        String requestCode = faceLoginApplyResult.requestCode;
        YodaResponseListener listener = new YodaResponseListener() {
            @Override
            public void onYodaResponse(String yodaTaskId, String yodaResponseCode) {
                // Status 1 is reported for every response. An empty response code is only recorded
                // as a monitor failure, and the login is still tried with it.
                LoginFunnelManager.getInstance().reportFaceVerifyStatus(activity, 1);
                if (!TextUtils.isEmpty(yodaResponseCode)) {
                    SkyeyeCenter.reportNormal2("biz_passport", "face_verification", "face_verification_success", null);
                } else {
                    FaceVerificationMonitor.reportFailure(-999, "人脸验证无responseCode", "face_verification_no_response_code");
                }
                startFaceLogin(faceLoginApplyResult.ticket, yodaTaskId, yodaResponseCode, sceneInfo);
            }

            @Override
            public void onError(String yodaTaskId, com.meituan.android.yoda.retrofit.Error error) {
                // These defaults apply when Yoda gives no error object.
                int code = -999;
                String message = "人脸验证失败";
                if (error != null) {
                    code = error.code;
                    message = error.message;
                }
                LoginFunnelManager.getInstance().reportFaceVerifyStatus(activity, code);
                FaceVerificationMonitor.reportFailure(code, message, "face_verification_failed");
                failCallback(code, message);
                ErrorCodeUtil.logError("人脸验证失败" + code);
            }

            @Override
            public void onCancel(String yodaTaskId) {
                // A cancel reaches the page as code 0 with a fixed message.
                FaceVerificationMonitor.reportFailure(0, "人脸验证取消", "face_verification_cancel");
                failCallback(0, "人脸验证取消");
                ErrorCodeUtil.logError("人脸验证取消");
            }
        };
        try {
            // The UI config is registered before startConfirm, so the check opens with it.
            YodaConfirm confirm = YodaConfirm.getInstance(verificationHandler.activity, listener);
            YodaUIConfig config = verificationHandler.uiConfig;
            if (config != null) {
                confirm.registerBusinessUIConfig(config);
            }
            confirm.startConfirm(requestCode);
        } catch (Exception e) {
        }
    }

    /**
     * 人脸登录
     */
    private void startFaceLogin(String loginTicket, String yodaTaskId, String yodaResponseCode, SceneInfo sceneInfo) {
        // Posts the apply ticket together with the Yoda task id and response code, and the loader
        // drives the call with the overrides below.
        final FragmentActivity activity = getFragmentActivity();
        if (activity == null) {
            return;
        }
        DeviceInfoManagerParams params = new DeviceInfoManagerParams();
        Call<User> call =
                NetUtils.getApiService().faceLogin(params.buildParamMap(), loginTicket, yodaTaskId, yodaResponseCode,
                        NetUtils.getFingerprint());
        PassportNetWorkLoader<User> loader = new PassportNetWorkLoader<>();
        loader.call = call;
        loader.fragmentManager = activity.getSupportFragmentManager();
        loader.callback = new PassportVerifyCallback<User>(activity, sceneInfo) {

            @Override
            public void handleApiException(Call<User> call, @NonNull ApiException exception) {
                // The raw code goes to the request result. The login result maps 101157 to 1, the
                // value the success path uses, so an error with code 101157 reports request 101157
                // and login 1.
                int code = exception.code;
                LoginFunnelManager.getInstance().reportRequestResult(activity, code, "face_login", "login");
                if (code == 101157) {
                    code = 1;
                }
                LoginFunnelManager.getInstance().reportLoginResult(activity, "face_login", "login", code);
                super.handleApiException(call, exception);
            }

            @Override
            public void showErrorSnackbar(@NonNull ApiException exception) {
                reportApiException(OtherTypeLoginJsHandler.this, exception);
                PassportSnackbarBuilder.showSnackbar(null, activity, exception.getMessage());
                FaceLoginMonitor.reportError(exception);
            }

            @Override
            public void onYodaVerified(@NonNull ApiException exception, String yodaToken, String yodaRequestCode,
                                       String yodaResponseCode) {
                // Only code 101157 goes on to a ticket login, whose result comes back through
                // userCallback; any other code does nothing here, so the page gets no callback.
                // The activity is read from the verify callback's own activityRef, because this is
                // the anonymous callback.
                if (exception.code == 101157) {
                    TicketLoginHandler ticketLoginHandler = new TicketLoginHandler(
                            this.activityRef == null ? null : (FragmentActivity) this.activityRef.get(),
                            userCallback);
                    ticketLoginHandler.ticketLogin(yodaResponseCode, yodaToken, yodaRequestCode);
                }
            }

            @Override
            public final void handleVerifyResponse(Response<User> response) {
                // Both funnel results are reported as -999, then the unknown exception reaches the
                // monitor and the page.
                if (response == null || !response.isSuccessful() || response.body() == null) {
                    LoginFunnelManager.getInstance().reportRequestResult(activity, -999, "face_login", "login");
                    LoginFunnelManager.getInstance().reportLoginResult(activity, "face_login", "login", -999);
                    ApiException exception = PassportExceptionUtil.createUnknownException();
                    FaceLoginMonitor.reportError(exception);
                    reportApiException(OtherTypeLoginJsHandler.this, exception);
                    return;
                }
                // Both funnel results are reported as 1 before the success metric and before
                // completeLogin.
                LoginFunnelManager.getInstance().reportRequestResult(activity, 1, "face_login", "login");
                LoginFunnelManager.getInstance().reportLoginResult(activity, "face_login", "login", 1);
                SkyeyeCenter.reportNormal2("biz_passport", "face_login", "face_login_success", null);

                User user = response.body();
                completeLogin(OtherTypeLoginJsHandler.this, user);
            }

            @Override
            public void onYodaError(com.meituan.android.yoda.retrofit.Error error) {
                // Same fallback as the apply step: -999 with a fixed message when the error is
                // null.
                failCallback(error != null ? error.code : -999, error != null ? error.message : "unKnow_exception");
            }

            @Override
            public void onYodaCancel(@NonNull ApiException exception) {
                // The exception is converted before it reaches the page, as in the apply step.
                ApiException realApiException = PassportExceptionUtil.convertException(exception);
                reportApiException(OtherTypeLoginJsHandler.this, realApiException);
            }
        };
        loader.load();
    }

    @Override
    public String getSignature() {
        // Returns a fixed signature string required by BaseJsHandler.
        return "SdbPPNg/sTubrRJEBv2Xq17JBcrI2kWtg/xJ5Wqw9i5p+ppXRSCLWOYvP4DQB8VdM50z0SYNZWqibF2+LU1tpw==";
    }
}
