// Stand-in for the passport sign-in server (SMS code and login requests): it sends no SMS, and signs in
// whoever completes a login screen with a well-formed phone number (11 digits, starting with 1) and a
// 6-digit code; it never signs anyone in by itself.
package com.meituan.passport.api;

import android.text.TextUtils;

import com.meituan.passport.exception.ApiException;
import com.meituan.passport.pojo.User;
import com.meituan.passport.pojo.response.SmsRequestCode;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import rx.Observable;

public class PassportUserApi {
    /** Server code for a malformed phone number. */
    public static final int CODE_MOBILE_INVALID = 101012;
    /** Server code for a wrong SMS code. */
    public static final int CODE_SMS_CODE_ERROR = 121008;
    /** Server code for a login the stand-in cannot check. */
    public static final int CODE_LOGIN_REFUSED = 101005;

    static boolean isWellFormedMobile(Object mobile) {
        return mobile instanceof String && ((String) mobile).matches("1\\d{10}");
    }

    public Observable<SmsRequestCode> peaseRequestCode(Map<String, Object> params, int sequence, int scene,
            String token, int type, String uuid, String fingerprint) {
        if (params == null || !isWellFormedMobile(params.get("mobile"))) {
            return Observable.error(new ApiException("手机号格式不正确", CODE_MOBILE_INVALID, "mobile"));
        }
        SmsRequestCode code = new SmsRequestCode();
        code.data = new HashMap<>();
        code.data.put("type", "4");
        code.data.put("request_code", UUID.randomUUID().toString().replace("-", ""));
        code.data.put("action", "login");
        return Observable.just(code);
    }

    public Observable<User> mobileLoginv3(Map<String, Object> params, String responseCode, String uuid,
            String fingerprint, String token, String fpGroup) {
        if (params == null || !isWellFormedMobile(params.get("mobile"))) {
            return Observable.error(new ApiException("手机号格式不正确", CODE_MOBILE_INVALID, "mobile"));
        }
        Object smsCode = params.get("smscode");
        if (!(smsCode instanceof String) || !((String) smsCode).matches("\\d{6}")) {
            return Observable.error(new ApiException("验证码错误", CODE_SMS_CODE_ERROR, "smscode"));
        }
        String mobile = (String) params.get("mobile");
        User user = new User();
        user.id = Long.parseLong(mobile.substring(1));
        user.mobile = mobile.substring(0, 3) + "****" + mobile.substring(7);
        user.username = user.mobile;
        user.token = UUID.randomUUID().toString().replace("-", "");
        user.isBindedMobile = 1;
        return Observable.just(user);
    }

    /** Password login: the stand-in holds no passwords, so it refuses every one. */
    public Observable<User> loginv7(Map<String, Object> params, String a, String b, String uuid, String fingerprint) {
        return refuse();
    }

    /** Login with a ticket from an earlier step (carrier, OAuth, risk check): the stand-in issues none. */
    public Observable<User> ticketLogin(Map<String, Object> params, String uuid, String fingerprint) {
        return refuse();
    }

    public Observable<User> userverifyloginV2(Map<String, Object> params, String uuid, String fingerprint) {
        return refuse();
    }

    /** SMS code for binding a number at login: the stand-in sends no SMS; a well-formed number gets a request code. */
    public Observable<com.meituan.passport.pojo.response.SmsResult> bindMobileLoginCode(Map<String, Object> params, String uuid, String fingerprint) {
        if (params == null || !isWellFormedMobile(params.get("mobile"))) {
            return Observable.error(new ApiException("手机号格式不正确", CODE_MOBILE_INVALID, "mobile"));
        }
        com.meituan.passport.pojo.response.SmsResult result = new com.meituan.passport.pojo.response.SmsResult();
        result.requestCode = UUID.randomUUID().toString().replace("-", "");
        return Observable.just(result);
    }

    public Observable<User> bindmobilelogin(Map<String, Object> params, int first, int second, String uuid, String fingerprint) {
        return refuse();
    }

    /** Carrier one-key logins: the stand-in has no carrier to confirm the number, so it refuses each. */
    public Observable<User> chinamobileLogin(String accessToken, String fingerprint, String uuid, String loginType,
            String loginUrl, String loginToken, String rawResult, Map<String, Object> params) {
        return refuse();
    }

    public Observable<User> chinatelecomLogin(String accessToken, String fingerprint, String uuid, String loginType,
            String loginUrl, String loginToken, String rawResult, Map<String, Object> params) {
        return refuse();
    }

    public Observable<User> chinaunicomLoginV2(String accessToken, String authCode, String authId, String fingerprint,
            String uuid, String loginType, String loginUrl, String loginToken, String rawResult, Map<String, Object> params) {
        return refuse();
    }

    private static Observable<User> refuse() {
        return Observable.error(new ApiException("登录失败，请使用短信验证码登录", CODE_LOGIN_REFUSED, "login"));
    }

    /**
     * One-key bind: the number behind a carrier token. The carrier server is not rebuilt, so the
     * stand-in can tell no number and refuses; the person binds by SMS code instead.
     */
    public com.sankuai.meituan.retrofit2.Call<com.meituan.passport.pojo.YodaResult> bindGetMobile(
            Map<String, Object> params, String uuid, String fingerprint, String ticket) {
        return new RefusedCall<>(new ApiException("无法获取本机号码", CODE_LOGIN_REFUSED, "operator"));
    }

    /** Checks a sign-in token: the stand-in cannot tell a valid one, so it refuses the check. */
    public com.sankuai.meituan.retrofit2.Call<User> verifyToken(String token, String fields, String type) {
        return new RefusedCall<>(new ApiException("无法校验登录状态", CODE_LOGIN_REFUSED, "token"));
    }

    /** Asks whether the user may be logged out: the stand-in server cannot be reached, so the check fails. */
    public com.sankuai.meituan.retrofit2.Call<com.meituan.passport.pojo.LogoutResult> logoutCheckV1(String url, String componentName,
            String scene, Map<String, String> extraInfo) {
        return new RefusedCall<>(new ApiException("无法校验登出", CODE_LOGIN_REFUSED, "logout"));
    }

    /** Login with a verified ticket: the stand-in issues no tickets, so it refuses. */
    public com.sankuai.meituan.retrofit2.Call<User> verifyLoginCall(Map<String, Object> params, String code, String ticket,
            String areaCode, String extra) {
        return new RefusedCall<>(new ApiException("登录失败，请使用短信验证码登录", CODE_LOGIN_REFUSED, "login"));
    }

    /** Reopens a closed account and signs in: the stand-in holds no closed accounts, so it refuses. */
    public Observable<User> userReopen(Map<String, Object> params, String ticket, String code, String message, String fingerprint) {
        return refuse();
    }

    /** Face login: the stand-in checks no faces, so it refuses the application and the login. */
    public com.sankuai.meituan.retrofit2.Call<com.meituan.passport.pojo.response.FaceLoginApplyResult> faceLoginApply(
            Map<String, Object> params, String loginTicket, String mobile, String mobileCode, String fingerprint) {
        return new RefusedCall<>(new ApiException("暂不支持刷脸登录", CODE_LOGIN_REFUSED, "face"));
    }

    public com.sankuai.meituan.retrofit2.Call<User> faceLogin(Map<String, Object> params, String loginTicket, String yodaTaskId,
            String yodaResponseCode, String fingerprint) {
        return new RefusedCall<>(new ApiException("暂不支持刷脸登录", CODE_LOGIN_REFUSED, "face"));
    }

    /** SMS code for a login: the stand-in sends no SMS; a well-formed number gets a request code. */
    public Observable<com.meituan.passport.pojo.response.SmsResult> mobileLoginApply(String mobile, String countryCode, int sequence,
            int codeType, Object extra, String ticket, int needConfirm, String uuid, String fingerprint, String recommendParam,
            String loginAuthConfirm) {
        if (!isWellFormedMobile(mobile)) {
            return Observable.error(new ApiException("手机号格式不正确", CODE_MOBILE_INVALID, "mobile"));
        }
        com.meituan.passport.pojo.response.SmsResult result = new com.meituan.passport.pojo.response.SmsResult();
        result.requestCode = UUID.randomUUID().toString().replace("-", "");
        return Observable.just(result);
    }

    /** A call that fails with the given error, run or queued. */
    /** Which other login types the number can use: the sign-in server stand-in refuses. */
    public com.sankuai.meituan.retrofit2.Call<com.meituan.passport.pojo.response.OtherLoginTypeResult> checkOtherLoginTypes(
            Map<String, Object> params, String mobile, String countryCode, String extraParam, String ticket) {
        return new RefusedCall<>(new ApiException("无法获取其他登录方式", CODE_LOGIN_REFUSED, "otherLoginTypes"));
    }

    static final class RefusedCall<T> implements com.sankuai.meituan.retrofit2.Call<T> {
        private final ApiException error;
        private boolean executed;
        private boolean canceled;

        RefusedCall(ApiException error) {
            this.error = error;
        }

        @Override
        public com.sankuai.meituan.retrofit2.Response<T> execute() throws java.io.IOException {
            executed = true;
            throw new java.io.IOException(error.getMessage(), error);
        }

        @Override
        public void enqueue(com.sankuai.meituan.retrofit2.Callback<T> callback) {
            executed = true;
            callback.onFailure(this, error);
        }

        @Override
        public boolean isExecuted() {
            return executed;
        }

        @Override
        public void cancel() {
            canceled = true;
        }

        @Override
        public boolean isCanceled() {
            return canceled;
        }

        @Override
        public com.sankuai.meituan.retrofit2.Call<T> clone() {
            return new RefusedCall<>(error);
        }

        @Override
        public com.sankuai.meituan.retrofit2.Request request() {
            return null;
        }
    }
}
