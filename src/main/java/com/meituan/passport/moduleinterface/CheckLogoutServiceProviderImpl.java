/*
 * Asks the server, through the logout API, whether a logout may go ahead, and reports the answer
 * to an ICallbackBase. Bad input, an empty response and a failed request go to onFailed, while a
 * parsed body goes to onSuccess. A network failure that arrives at least 9500 ms after sending is
 * turned into a success with code 0 instead of a failure, provided the config switch
 * enableLogoutWhenCheckTimeOut is false.
 */
package com.meituan.passport.moduleinterface;

import android.text.TextUtils;

import com.meituan.passport.Config;
import com.meituan.passport.api.CheckLogoutServiceProvider;
import com.meituan.passport.api.ICallbackBase;
import com.meituan.passport.pojo.LogoutInfo;
import com.meituan.passport.pojo.LogoutResult;
import com.meituan.passport.utils.CommonHornUtils;
import com.meituan.passport.utils.NetUtils;
import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.Callback;
import com.sankuai.meituan.retrofit2.Response;

import java.io.PrintStream;

public class CheckLogoutServiceProviderImpl implements CheckLogoutServiceProvider {
    /**
     * Wall-clock time at which the latest request was enqueued. The failure callback reads it to
     * measure how long the request ran.
     */
    public long requestStartTime = 0L;

    @Override
    public final void canLogoutAsync(String customOauthUrl, final LogoutInfo logoutInfo, final ICallbackBase<LogoutResult> callback) {
        // Fails at once, with no throwable, when there is no logout info or no URL to call.
        if (logoutInfo == null || TextUtils.isEmpty(customOauthUrl)) {
            if (callback != null) {
                callback.onFailed(null);
            }
            return;
        }
        Call<LogoutResult> logoutResultCall = NetUtils.getLogoutApi().logoutCheckV1(customOauthUrl, logoutInfo.getComponentName(), logoutInfo.getLogoutScene(), logoutInfo.getLogoutExtraInfo());
        // If the API returns no call, nothing is sent and the callback is not invoked.
        if (logoutResultCall != null) {
            requestStartTime = System.currentTimeMillis();
            if (Config.isDebug()) {
                System.out.println("CheckLogoutServiceProviderImpl准备发踢登check请求");
            }
            logoutResultCall.enqueue(new Callback<LogoutResult>() {
                @Override
                public final void onResponse(final Call<LogoutResult> call, final Response<LogoutResult> response) {
                    // A null response or body is reported as a failure without a throwable.
                    final LogoutResult result = response != null ? response.body() : null;
                    if (callback != null) {
                        if (result != null) {
                            callback.onSuccess(result);
                        } else {
                            callback.onFailed(null);
                        }
                    }
                }

                @Override
                public final void onFailure(final Call<LogoutResult> call, final Throwable throwable) {
                    // The timeout handling runs first. When it has already answered, the plain
                    // failure is skipped so the callback fires only once.
                    if (enableLogoutWhenTimeOut(requestStartTime, throwable, callback)) {
                        return;
                    }
                    if (callback != null) {
                        callback.onFailed(throwable);
                    }
                }
            });
        }
    }

    /**
     * 请求超时且开关关闭时，回调 code 为 0 的结果并返回 true
     */
    private static boolean enableLogoutWhenTimeOut(long requestStartTime, Throwable throwable, ICallbackBase<LogoutResult> callback) {
        if (Config.isDebug()) {
            PrintStream out = System.out;
            CommonHornUtils.registerHorn();
            out.println("CheckLogoutServiceProviderImplenableLogoutWhenTimeOut ，开关 = " + CommonHornUtils.config.enableLogoutWhenCheckTimeOut);
        }
        // Example: a request sent at time t that fails at t+9600 ms passes this check, while one
        // that fails at t+3000 ms returns false.
        if (System.currentTimeMillis() - requestStartTime >= 9500L) {
            CommonHornUtils.registerHorn();
            if (!CommonHornUtils.config.enableLogoutWhenCheckTimeOut) {
                if (Config.isDebug()) {
                    System.out.println(new StringBuilder("CheckLogoutServiceProviderImplonfail 超时 interval = ")
                            .append(System.currentTimeMillis() - requestStartTime).append(" throwable.getMessage = ")
                            .append(throwable.getMessage()).append(" throwable.stacktrace")
                            .append(throwable.getStackTrace()).toString());
                }
                // The built result has only its code set, to 0, and goes through onSuccess as if
                // the server had answered.
                LogoutResult result = new LogoutResult();
                result.code = 0;
                if (callback != null) {
                    callback.onSuccess(result);
                }
                return true;
            }
        }
        return false;
    }
}
