/*
 * Builds the mobileLoginApply request that sends an SMS code. The encrypted phone, sequence and
 * code type are fixed at construction. The country code, needConfirm and loginAuthConfirm are read
 * from the owning SendSmsCodeService each time call runs, along with the recommendation ticket.
 */
package com.meituan.passport.service;

import com.meituan.passport.RecommendHelper;
import com.meituan.passport.pojo.response.SmsResult;
import com.meituan.passport.utils.NetUtils;

import rx.Observable;
import rx.functions.Func2;

public final class SmsCodeApplyFunc implements Func2<String, String, Observable<SmsResult>> {
    public final SendSmsCodeService service;
    public final String phone;

    public final int sequence;

    /**
     * SendSmsCodeService passes its scene value, 1 or 2, here.
     */
    public final int codeType;
    public SmsCodeApplyFunc(SendSmsCodeService service, String phone, int sequence, int codeType) {
        this.service = service;
        this.phone = phone;
        this.sequence = sequence;
        this.codeType = codeType;
    }

    @Override
    public Observable<SmsResult> call(String uuid, String fingerprint) {
        // The two flags are sent in different forms: needConfirm as int 1 or 0, loginAuthConfirm
        // as string "1" or "0". For example, true and false send 1 and "0".
        return NetUtils.getPassportUserApi()
                .mobileLoginApply(phone, service.params.mobile.getParam().countryCode, sequence, codeType, null, "",
                service.needConfirm ? 1 : 0, uuid, fingerprint,
                RecommendHelper.getInstance().getTicket(), service.params.loginAuthConfirm ? "1" : "0");
    }
}
