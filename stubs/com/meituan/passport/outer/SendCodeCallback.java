// Stand-in for the passport SDK's callback that hands an SMS request code on to the SMS service that asked for it.
package com.meituan.passport.outer;

import com.meituan.passport.converter.SuccessCallBacks;
import com.meituan.passport.pojo.response.SmsRequestCode;
import com.meituan.passport.pojo.response.SmsResult;
import com.meituan.passport.yoda.SmsService;

public class SendCodeCallback implements SuccessCallBacks<SmsRequestCode> {
    public final SmsService.SmsCallbacks target;
    /** 1: bind-phone send, 2: login send. */
    public final int type;

    public SendCodeCallback(SmsService.SmsCallbacks target, int type) {
        this.target = target;
        this.type = type;
    }

    @Override
    public void onSuccess(SmsRequestCode code) {
        if (target == null || code == null) {
            return;
        }
        SmsResult result = new SmsResult();
        result.requestCode = code.value;
        result.action = code.action;
        target.success(result);
    }
}
