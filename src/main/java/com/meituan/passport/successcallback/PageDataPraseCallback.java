/*
 * Turns a YodaResult that carries page data into an SmsRequestCode and forwards it to
 * nextCallback. Error codes other than 101190 are reported first, even when no data follows. The
 * request is forwarded only when type and request_code are both present and type parses as an
 * integer.
 */
package com.meituan.passport.successcallback;

import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.meituan.passport.converter.SuccessCallBacks;
import com.meituan.passport.pojo.YodaResult;
import com.meituan.passport.pojo.response.SmsRequestCode;
import com.meituan.passport.utils.StatisticsForLogin;

public class PageDataPraseCallback implements SuccessCallBacks {

    public SuccessCallBacks<SmsRequestCode> nextCallback;
    /**
     * Null when the one-argument constructor is used, and passed as is to the page-data report.
     */
    public FragmentActivity activity;
    public PageDataPraseCallback(SuccessCallBacks<SmsRequestCode> nextCallback) {
        this.nextCallback = nextCallback;
    }

    public PageDataPraseCallback(FragmentActivity activity, SuccessCallBacks<SmsRequestCode> nextCallback) {
        this.nextCallback = nextCallback;
        this.activity = activity;
    }


    @Override
    public final void onSuccess(Object o) {
        YodaResult yodaResult = (YodaResult) o;
        //上报获取页面数据的返回码
        if (yodaResult != null && yodaResult.error != null && yodaResult.error.code != 101190) {
                StatisticsForLogin.getInstance().reportPageDataResult(activity, 0, yodaResult.error.code);
        }
        if (yodaResult == null || yodaResult.data == null) {
            return;
        }
        String type = (String) yodaResult.getValue("type");
        String request_code = (String) yodaResult.getValue("request_code");
        if (TextUtils.isEmpty(type) || TextUtils.isEmpty(request_code)) {
            return;
        }
        try {
            SmsRequestCode smsRequestCode = new SmsRequestCode();
            smsRequestCode.value = request_code;
            String action;
            // A non-numeric type throws here; the catch below swallows it and nextCallback is
            // never called. Example: type "40", request_code "abc", action "signup" yields value
            // abc, type 1, action 3.
            int typeCode = Integer.parseInt(type);
            // Type values other than 40 and 4 leave smsRequestCode.type unset; the same holds for
            // actions other than login and signup.
            if (typeCode == 40) {
                smsRequestCode.type = 1;
            } else if (typeCode == 4) {
                smsRequestCode.type = 2;
            }
            action = (String) yodaResult.getValue("action");
            if (TextUtils.equals(action, "login")) {
                smsRequestCode.action = 2;
            } else if (TextUtils.equals(action, "signup")) {
                smsRequestCode.action = 3;
            }
            if (nextCallback != null) {
                nextCallback.onSuccess(smsRequestCode);
            }
        } catch (Exception e) {
        }
    }
}
