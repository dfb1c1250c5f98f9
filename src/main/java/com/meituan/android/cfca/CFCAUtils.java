package com.meituan.android.cfca;

import cn.com.cfca.sdk.hke.HKEApi;
import cn.com.cfca.sdk.hke.data.AuthenticateInfo;
import cn.com.cfca.sdk.hke.data.CFCACertificate;

import java.util.List;

import rx.Observable;

/**
 * Wraps HKEApi callback calls as RxJava Observables, each emitting one value then completing, or
 * failing with the SDK error.
 */
public class CFCAUtils {
    public HKEApi hkeApi;

    public CFCAUtils(HKEApi hkeApi) {
        this.hkeApi = hkeApi;
    }


    /*
 * 请求平台随机数
 * */
    public final Observable<String> requestServerRandom(String mobile, String password, String orderId, String extend,
                                                        String certId) {
        // Observable.create is lazy: no request runs until subscription, and each subscription
        // sends a new request.
        return Observable.create(new CFCAUtils$$Lambda$1(this, mobile, password, orderId, extend, certId));
    }

    //认证获取到随机数并且输入pin:
    public final Observable<AuthenticateInfo> authenticate(String signature) {
        return Observable.create(new CFCAUtils$$Lambda$4(this, signature));
    }


    //下载证书:
    public final Observable<List<CFCACertificate>> downloadCertificate(String mobile) {
        return Observable.create(new CFCAUtils$$Lambda$5(this, mobile));
    }

    //用户输入pin，然后签名:
    public final Observable<String> signMessage(String businessMessage, String s) {
        return Observable.create(new CFCAUtils$$Lambda$6(this, businessMessage, s));
    }


}
