/*
 * Retrofit callback that adds risk-control verification on top of the base failure handling.
 * Responses go straight to handleVerifyResponse. Codes 101190 (first verify) and 101157 (second
 * verify) start the Yoda verification flow. That path extracts a ticket and request code from the
 * exception data and reports funnel and monitoring events for each outcome. It then forwards to
 * onYodaVerified, onYodaCancel or onYodaError. Other errors are shown as a snackbar. The activity
 * is held weakly, so once it is gone verification is skipped.
 */
package com.meituan.passport.interfaces;

import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.meituan.android.yoda.YodaConfirm;
import com.meituan.android.yoda.YodaResponseListener;
import com.meituan.android.yoda.YodaUIConfig;
import com.meituan.android.yoda.plugins.NetEnvHook;
import com.meituan.android.yoda.plugins.YodaPlugins;
import com.meituan.passport.R;
import com.meituan.passport.exception.ApiException;
import com.meituan.passport.exception.PassportExceptionUtil;
import com.meituan.passport.exception.skyeyemonitor.module.FirstYodaVerifyMonitor;
import com.meituan.passport.exception.skyeyemonitor.module.SecondYodaVerifyMonitor;
import com.meituan.passport.handler.YodaVerificationHandler;
import com.meituan.passport.pojo.SceneInfo;
import com.meituan.passport.plugins.PassportPlugins;
import com.meituan.passport.utils.LoganManager;
import com.meituan.passport.utils.LoginFunnelManager;
import com.meituan.passport.utils.PassportDisplayUtils;
import com.meituan.passport.utils.PassportSnackbarBuilder;
import com.meituan.passport.utils.Utils;
import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.Response;
import com.sankuai.meituan.skyeye.library.core.SkyeyeCenter;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public abstract class PassportVerifyCallback<T> extends PassportBaseCallback<T> {

    /**
     * Held weakly: a pending callback does not keep the activity reachable, and every use checks
     * get() for null.
     */
    public WeakReference<FragmentActivity> activityRef;
    /**
     * Copied from SceneInfo at construction and used to tag funnel and monitoring reports.
     */
    public String loginType;
    public String action;

    /**
     * sceneInfo is read directly, so it must not be null.
     */
    public PassportVerifyCallback(FragmentActivity activity, SceneInfo sceneInfo) {
        activityRef = new WeakReference<>(activity);
        loginType = sceneInfo.loginType;
        action = sceneInfo.action;
    }

    public abstract void handleVerifyResponse(Response<T> response);

    public abstract void onYodaVerified(@NonNull ApiException apiException, String yodaResult, String extra, String ticket);

    /**
     * Optional hooks for subclasses; the defaults do nothing.
     */
    public void onYodaCancel(@NonNull ApiException apiException) {
    }

    public void onYodaError(com.meituan.android.yoda.retrofit.Error error) {
    }

    /**
     * Final, so every response is forwarded unchanged to handleVerifyResponse.
     */
    @Override
    public final void onResponse(Call<T> call, Response<T> response) {
        handleVerifyResponse(response);
    }

    @Override
    public void handleApiException(final Call<T> call, @NonNull final ApiException apiException) {
        // Only these two codes start verification; any other code falls to the snackbar branch.
        if (apiException.code == 101190 || apiException.code == 101157) {
            String token = null;
            FragmentActivity activity = activityRef == null ? null : activityRef.get();
            // With no activity to host the verification UI, the error is dropped with no snackbar
            // either.
            if (activity == null) {
                return;
            }

            YodaUIConfig yodaUIConfig = null;
            String requestCode = null;
            if (apiException.code == 101157) {
                // For 101157, param is parsed as a query string. For example, param
                // "requestCode=abc&x=1" becomes "?requestCode=abc&x=1", whose requestCode is
                // "abc".
                HashMap<String, String> map = Utils.extractValues(apiException.data, "userTicket", "param");
                token = map.get("userTicket");
                requestCode = Uri.parse("?" + map.get("param")).getQueryParameter("requestCode");
                // Only the second verify gets a custom UI config: confirm title, toast text and,
                // when the style lookup returns something other than -1, a theme.
                yodaUIConfig = new YodaUIConfig();
                yodaUIConfig.toolbarTitle = activity.getResources().getString(R.string.passport_confirm_title);
                yodaUIConfig.snackBar = activity.getResources().getString(R.string.passport_confirm_toast);
                int yodaThemeId = PassportDisplayUtils.getYodaStyle(activity, 2);
                if (yodaThemeId!= -1){
                    yodaUIConfig.theme = yodaThemeId;
                }
            } else {
                // For 101190, ticket and requestCode are read directly; map.get yields null for
                // any key not present.
                HashMap<String, String> map = Utils.extractValues(apiException.data, "ticket", "requestCode");
                token = map.get("ticket");
                requestCode = map.get("requestCode");
            }

            // Copied to a final local so the anonymous listener can capture it.
            final String ticket = token;

            // Registered each time verification starts; it maps passport net env 3 to Yoda env 5
            // and every other value to 1.
            YodaPlugins.instance.registerNetEnvHook(new NetEnvHook() {
                @Override
                public int getNetEnv() {
                    return PassportPlugins.getInstance().getNetEnvHook().getNetEnv() == 3 ? 5 : 1;
                }
            });

            //埋点
            final FragmentActivity fActivity = activity;
            final boolean firstVerify = apiException.code == 101190;
            // The first funnel record uses the exception code. The outcome is recorded again
            // later: 1 on a response, or the Yoda error code.
            recordLoginFunnel(activity, firstVerify, apiException.code);
            // The handler only carries the UI config here; that config is registered on
            // YodaConfirm below when set.
            final YodaVerificationHandler verificationHandler = new YodaVerificationHandler(activity);
            verificationHandler.uiConfig = yodaUIConfig;
            try {
                YodaConfirm yodaConfirm = YodaConfirm.getInstance(activity, new YodaResponseListener() {
                    @Override
                    public void onYodaResponse(String yodaResult, String extra) {
                        onYodaVerified(apiException, yodaResult, extra, ticket);

                        //风控验证的成功失败由extra是否存在来区分，验证成功
                        recordLoginFunnel(fActivity, firstVerify, 1);

                        // An empty extra means no response code came back, and monitoring reports
                        // it as a failure with code 1.
                        if(!TextUtils.isEmpty(extra)) {
                            if (firstVerify) {
                                FirstYodaVerifyMonitor.reportSuccess(loginType, true);
                            } else {
                                // 二次风控
                                SkyeyeCenter.reportNormal2("biz_passport", "second_yoda_verify", "second_yoda_verify_success", SecondYodaVerifyMonitor.buildYodaVerifyMetrics(loginType, true));
                            }
                        } else {
                            reportYodaMonitor(PassportVerifyCallback.this, firstVerify, 1, "没有responseCode", "no_response_code");
                        }
                    }

                    @Override
                    public void onCancel(String result) {
                        LoganManager.logTagged("PassportVerifyCallback.onFail", "YodaVerificationHandler onCancel", "");
                        onYodaCancel(apiException);

                        reportYodaMonitor(PassportVerifyCallback.this, firstVerify, 0, "取消验证", "cancel");
                    }

                    @Override
                    public void onError(String s, com.meituan.android.yoda.retrofit.Error error) {
                        LoganManager.logTagged("PassportVerifyCallback.onFail",
                                new StringBuilder("YodaVerificationHandler onError code = ")
                                .append(error != null ? Integer.valueOf(error.code) : "-999").toString(),
                                new StringBuilder("onError msg = ").append(error != null ? error.message : "-999").toString());
                        onYodaError(error);

                        // A null error is recorded as -999, matching the log line above.
                        int errorCode = error == null ? -999 : error.code;
                        recordLoginFunnel(fActivity, firstVerify, errorCode);

                        reportYodaMonitor(PassportVerifyCallback.this, firstVerify, errorCode, "验证失败", "failed");
                    }
                });
                // Set only for 101157, so the first verify runs with Yoda's default UI.
                if (verificationHandler.uiConfig != null) {
                    yodaConfirm.registerBusinessUIConfig(verificationHandler.uiConfig);
                }
                // requestCode can be null if the exception data did not contain it.
                yodaConfirm.startConfirm(requestCode);
            } catch (Exception e) {
            }
        } else {
            // A risk-control denial is only logged; it still shows the same snackbar as other
            // errors.
            if (PassportExceptionUtil.isRiskControlDenied(apiException)) {
                LoganManager.logTagged("PassportVerifyCallback.onFail", "isRickControlDenied", "");
            }
            showErrorSnackbar(apiException);
        }
    }

    /**
     * The custom reason is prefixed by verify stage. For example, "cancel" on a first verify
     * becomes "first_yoda_verify_cancel"; on a second verify it becomes
     * "second_yoda_verify_cancel".
     */
    public static void reportYodaMonitor(PassportVerifyCallback callback, boolean firstVerify, int errorCode, String errorMsg, String customReason) {
        if(firstVerify) {
            FirstYodaVerifyMonitor.reportFailure(errorCode, errorMsg, callback.loginType, true, "first_yoda_verify_" + customReason);

        } else {
            // 二次风控
            SecondYodaVerifyMonitor.reportYodaVerifyFailure(errorCode, errorMsg, callback.loginType, true, "second_yoda_verify_" + customReason);
        }
    }

    /**
     * Public and non-final, so subclasses may change how other errors are shown; it does nothing
     * once the activity is gone.
     */
    public void showErrorSnackbar(@NonNull ApiException apiException) {
        FragmentActivity activity = this.activityRef == null ? null : this.activityRef.get();
        if (activity != null) {
            PassportSnackbarBuilder.createSnackbarFromText(activity, apiException.getMessage()).show();
        }
    }

    /**
     * First-verify reports include loginType, action and the code; second-verify reports leave out
     * action.
     */
    public final void recordLoginFunnel(FragmentActivity fragmentActivity, boolean firstVerify, int errorCode) {
        if (firstVerify) {
            LoginFunnelManager.getInstance().reportFirstVerifyResult(fragmentActivity, loginType, action, errorCode);
        } else {
            LoginFunnelManager.getInstance().reportSecondVerifyResult(fragmentActivity, loginType, errorCode);
        }
    }
}
