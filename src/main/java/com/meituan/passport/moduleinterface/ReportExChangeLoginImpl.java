/*
 * Passes exchangeable-login reporting to LoginUtils, and isLoginMonitor runs a sampled check of a
 * passport token. The check reports code 0 for an empty token and 2 when verifyToken returns a
 * user with a nonzero id. It reports 1 when the request fails with an ApiException whose code is
 * 401 to 405, and nothing for any other outcome.
 */
package com.meituan.passport.moduleinterface;

import android.text.TextUtils;

import com.meituan.passport.api.ReportExChangeLoginProvider;
import com.meituan.passport.exception.ApiException;
import com.meituan.passport.pojo.User;
import com.meituan.passport.standard.utils.BabelUtil;
import com.meituan.passport.utils.IsLoginMonitorUtils;
import com.meituan.passport.utils.LoginUtils;
import com.meituan.passport.utils.NetUtils;
import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.Callback;
import com.sankuai.meituan.retrofit2.Response;

import java.util.HashMap;

public class ReportExChangeLoginImpl implements ReportExChangeLoginProvider {
    @Override
    public final void reportExChangeableUserLogin(User newUser, User currentLoginUser) {
        LoginUtils.reportExChangeableLogin(newUser, currentLoginUser);
    }

    @Override
    public final void isLoginMonitor(String passportToken) {
        IsLoginMonitorUtils.registerHorn();
        // The one-shot flag is used up only when monitoring is enabled, because && skips getAndSet
        // otherwise. Once it is taken, later calls skip the whole check unless the flag is set
        // back to true.
        if (IsLoginMonitorUtils.config.enableIsLoginTokenMonitor && IsLoginMonitorUtils.checkEnabled.getAndSet(false)) {
            // The rate is out of 100000: a value of 500 lets about 500 of every 100000 calls, or
            // 0.5%, through to the check.
            int sample = IsLoginMonitorUtils.getSampleRate();
            //按采样率抽样
            if (IsLoginMonitorUtils.random.nextInt(100000) < sample) {
                if (TextUtils.isEmpty(passportToken)) {
                    IsLoginMonitorUtils.reportTokenCheck(0);
                } else {
                    //上报QPS
                    HashMap<String, Object> tags = new HashMap<>();
                    // The QPS metric is reported with the same fraction, sample / 100000, as its
                    // sampling rate.
                    BabelUtil.reportSampled("biz_passport_is_Login_token_check_qps_report", tags, 1.0D, tags, IsLoginMonitorUtils.getSampleRate() / 100000.0);
                    IsLoginMonitorUtils.registerHorn();
                    // QPS is reported even when the server verification below is switched off.
                    if (IsLoginMonitorUtils.config.enableLoginTokenCheck) {
                        Call<User> call = NetUtils.getUserApi().verifyToken(passportToken, "id", "1");
                        call.enqueue(new Callback<User>() {

                            @Override
                            public final void onFailure(Call<User> call, Throwable t) {
                                apiExceptionProcess(t);
                            }

                            @Override
                            public final void onResponse(Call<User> call, Response<User> response) {
                                boolean success = response != null && response.isSuccessful() && response.body() != null;
                                if (success && response.body().id != 0L) {
                                    //返回正常response：请求成功、body非空且id非0
                                    IsLoginMonitorUtils.reportTokenCheck(2);
                                }
                            }
                        });
                    }
                }
            }
        }
    }

    /**
     * Takes the ApiException either directly or as the throwable's direct cause. Anything else
     * reports nothing, including codes such as 400 or 406 that fall outside 401 to 405.
     */
    private static void apiExceptionProcess(Throwable t) {
        ApiException e = null;
        if (t instanceof ApiException) {
            e = (ApiException) t;
        } else if (t != null && t.getCause() instanceof ApiException) {
            e = (ApiException) t.getCause();
        }
        if (e != null) {
            int code = e.code;
            e.getMessage();
            if (code > 400 && code < 406) {
                //返回ApiException且code在401~405之间
                IsLoginMonitorUtils.reportTokenCheck(1);
            }
        }
    }
}
