/*
 * Wraps the SMS request-code call as an RxJava Func2. Each call sends the service's current
 * parameter map with the sequence and scene fixed at construction, adds the token only when
 * withToken is set, and forwards the uuid and fingerprint it is given.
 */
package com.meituan.passport.service;

import com.meituan.passport.PassportConfig;
import com.meituan.passport.pojo.response.SmsRequestCode;
import com.meituan.passport.utils.NetUtils;

import rx.Observable;
import rx.functions.Func2;

public final class RequestCodeFunc implements Func2<String, String, Observable<SmsRequestCode>> {
    public final SmsRequestCodeService service;
    public final int sequence;

    public final int scene;
    public final boolean withToken;

    public RequestCodeFunc(SmsRequestCodeService service, int sequence, int scene, boolean withToken) {
        this.service = service;
        this.sequence = sequence;
        this.scene = scene;
        this.withToken = withToken;
    }

    @Override
    public Observable<SmsRequestCode> call(String uuid, String fingerprint) {
        // When withToken is false an empty string is sent instead of the token; the fixed 0 sits
        // between the token and the uuid.
        return NetUtils.getPassportUserApi()
                .peaseRequestCode(service.params.buildParamMap(), sequence, scene,
                withToken ? String.valueOf(PassportConfig.getToken()) : "", 0, uuid, fingerprint);
    }
}
