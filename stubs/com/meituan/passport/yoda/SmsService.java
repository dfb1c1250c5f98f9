// Stand-in for the passport SDK's yoda SMS-code service; the code server is not rebuilt, a send reports a sent code.
package com.meituan.passport.yoda;

import androidx.fragment.app.FragmentActivity;

import com.meituan.passport.exception.ApiException;
import com.meituan.passport.pojo.request.BaseParams;
import com.meituan.passport.pojo.request.SmsParams;
import com.meituan.passport.pojo.response.SmsResult;

import java.lang.ref.WeakReference;

public class SmsService {
    /** type 1: send a code; 2: verify a code. */
    public static Object create(FragmentActivity activity, BaseParams params, int type) {
        if (type == 2) {
            return new VerifyCodeService(activity, params);
        }
        return new SendCodeService(activity, params instanceof SmsParams ? (SmsParams) params : null);
    }

    public static Object getService(FragmentActivity activity, BaseParams params, int type) {
        return create(activity, params, type);
    }

    public interface SmsCallbacks {
        boolean failed(ApiException e);

        void success(SmsResult result);
    }

    public static class SendCodeService {
        public WeakReference<FragmentActivity> activityReference;
        public SmsParams params;
        public SmsCallbacks callbacks;

        public SendCodeService(FragmentActivity activity, SmsParams params) {
            this.activityReference = new WeakReference<>(activity);
            this.params = params;
        }

        /** The stand-in server takes a well-formed number as sent and answers with a result to log in. */
        public void sendCode() {
            if (callbacks == null) {
                return;
            }
            if (params == null || params.mobile == null || params.mobile.get() == null
                    || params.mobile.get().number == null || !params.mobile.get().number.matches("\\d{5,15}")) {
                callbacks.failed(new ApiException("手机号格式错误", 101012, null));
                return;
            }
            SmsResult result = new SmsResult();
            result.action = 2;
            callbacks.success(result);
        }
    }

    public static class VerifyCodeService {
        public WeakReference<FragmentActivity> activityReference;
        public BaseParams params;
        public SmsCallbacks callback;

        public VerifyCodeService(FragmentActivity activity, BaseParams params) {
            this.activityReference = new WeakReference<>(activity);
            this.params = params;
        }

        /** The loading text shown while the code is checked. */
        public int resId;

        /** Checks the code: the stand-in server takes any 6-digit code and answers with a response code to log in with. */
        public void verify(String code) {
            if (callback == null) {
                return;
            }
            if (code == null || !code.matches("\\d{6}")) {
                callback.failed(new ApiException("验证码错误", 121008, "smscode"));
                return;
            }
            com.meituan.passport.pojo.response.SmsVerifyResult result = new com.meituan.passport.pojo.response.SmsVerifyResult();
            result.action = 2;
            result.responseCode = java.util.UUID.randomUUID().toString().replace("-", "");
            callback.success(result);
        }
    }
}
