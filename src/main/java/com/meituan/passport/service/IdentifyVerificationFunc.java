/*
 * Picks which login request to send after identity verification, based on the type fixed at
 * construction. Type 0 sends loginv7, types 1 to 3 each send one operator-login request, and any
 * other value falls back to bindmobilelogin. Every branch reads the shared service params when
 * call runs and passes uuid and fingerprint through.
 */
package com.meituan.passport.service;

import com.meituan.passport.pojo.User;
import com.meituan.passport.utils.NetUtils;

import rx.Observable;
import rx.functions.Func2;

public final class IdentifyVerificationFunc implements Func2<String, String, Observable<User>> {
    /**
     * Selects the branch in call; values outside 0 to 3 are not rejected but reach the fallback
     * request.
     */
    public final int type;
    public final IdentifyVerificationService service;

    public IdentifyVerificationFunc(IdentifyVerificationService identifyVerificationService, int type) {
        this.type = type;
        service = identifyVerificationService;
    }

    @Override
    public Observable<User> call(String uuid, String fingerprint) {
        switch(type) {
            case 0:
                return NetUtils.getPassportUserApi().loginv7(service.params.buildParamMap(), "", "", uuid, fingerprint);
            case 1:
                // Cases 1 and 2 use the same argument order (access token, fingerprint, uuid,
                // operator type, three empty strings, parameter map); only the endpoint differs.
                return NetUtils.getOperatorLoginApi()
                        .chinatelecomLogin(service.params.accessToken.getParam(), fingerprint, uuid,
                        service.params.operatorType.getParam(), "", "", "",
                        service.params.buildParamMap());
            case 2:
                return NetUtils.getOperatorLoginApi()
                        .chinamobileLogin(service.params.accessToken.getParam(), fingerprint, uuid,
                        service.params.operatorType.getParam(), "", "", "",
                        service.params.buildParamMap());
            case 3:
                // Case 3 also needs authCode and authId, placed between the access token and the
                // fingerprint.
                return NetUtils.getOperatorLoginApi()
                        .chinaunicomLoginV2(service.params.accessToken.getParam(),
                        service.params.authCode.getParam(), service.params.authId.getParam(), fingerprint, uuid,
                        service.params.operatorType.getParam(), "", "", "",
                        service.params.buildParamMap());
        }
        // Reached for every type other than 0 to 3; here the second argument is 0, whereas
        // BindMobileLoginFunc passes 1.
        return NetUtils.getPassportUserApi().bindmobilelogin(service.params.buildParamMap(), 0, 0, uuid, fingerprint);
    }
}
