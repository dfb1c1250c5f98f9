// Stand-in for the passport SDK's parameters of an SMS-code login: phone number and the code typed in.
package com.meituan.passport.pojo.request;

import com.meituan.passport.clickaction.Param;

import java.util.Map;

public class DynamicLoginParams extends MobileParams {
    public Param<String> smsCode;
    public int operateType;
    /** 3: an unknown number is signed up on login (the screen then says so). */
    public int autoSignUpMode;
    /** The server's next step for the SMS code (from SmsResult.action). */
    public int action;
    /** The request code of the SMS that was sent. */
    public Param<String> requestCode;
    /** Whether the person confirmed binding a number that another account holds. */
    public Param<Boolean> confirm;

    /** What this login is for, as the error handlers report it: the keyed "actionType", else a login. */
    public String getActionType() {
        Param<String> actionType = getKeyedParam("actionType");
        return actionType != null && actionType.get() != null ? actionType.get() : "login";
    }

    @Override
    public void fillParams(Map<String, Object> paramMap) {
        super.fillParams(paramMap);
        if (smsCode != null) {
            putIfNotNull(paramMap, "smscode", smsCode.get());
        }
        if (requestCode != null) {
            putIfNotNull(paramMap, "requestCode", requestCode.get());
        }
        if (confirm != null) {
            putIfNotNull(paramMap, "confirm", confirm.get());
        }
    }

    @Override
    public boolean isValid() {
        return super.isValid() && smsCode != null;
    }

    @Override
    public void releaseSubParams() {
        super.releaseSubParams();
        if (smsCode != null) {
            smsCode.release();
        }
    }

    /** The extra param of the key (the first one added), or null. */
    public Param<String> getExtra(String key) {
        if (extraParams != null) {
            for (Object entry : extraParams) {
                com.meituan.passport.pojo.KeyValue keyValue = (com.meituan.passport.pojo.KeyValue) entry;
                if (android.text.TextUtils.equals(key, keyValue.key)) {
                    return keyValue.value;
                }
            }
        }
        return null;
    }

    /** The SMS-code params of this login: its number and the request code the code was sent with. */
    public SmsParams toSmsParams() {
        SmsParams sms = new SmsParams();
        sms.mobile = mobile;
        if (requestCode != null) {
            sms.requestCode = requestCode;
        }
        return sms;
    }
}
