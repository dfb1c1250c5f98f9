/*
 * Adapts the callback-based HKEApi into RxJava 1 Observables for four operations: requesting a
 * server random, authenticating with a server signature, downloading a certificate and signing a
 * business message. Each public method only stores its arguments in an OnSubscribe, and the SDK
 * call happens in call() when something subscribes, so every subscription starts a new SDK
 * request. A matching Callback class turns the SDK answer into onNext followed by onCompleted, or
 * into onError carrying the SDK's HKEException. All four paths read the shared hkeApi field at
 * subscribe time, and the code itself enforces no order between the operations.
 */
package com.meituan.android.cfca;

import cn.com.cfca.sdk.hke.Callback;
import cn.com.cfca.sdk.hke.HKEApi;
import cn.com.cfca.sdk.hke.HKEException;
import cn.com.cfca.sdk.hke.data.AuthenticateInfo;
import cn.com.cfca.sdk.hke.data.CFCACertificate;

import java.util.Collections;
import java.util.List;

import rx.Observable;
import rx.Subscriber;

public class CFCAUtils {
    /**
     * Each OnSubscribe reads this through its utils reference when a subscriber arrives, not when
     * the Observable is built. Reassigning it therefore changes which SDK instance later
     * subscriptions to already-built Observables use.
     */
    public HKEApi hkeApi;

    public CFCAUtils(HKEApi hkeApi) {
        this.hkeApi = hkeApi;
    }


    /*
 * 请求平台随机数
 * */
    public final Observable<String> requestServerRandom(String mobile, String password, String orderId, String extend,
                                                        String certId) {
        // Nothing reaches the SDK here. Each subscribe to the returned Observable calls
        // requestHKEServerRandom again with the same five captured strings.
        return Observable.create(new RequestServerRandomOnSubscribe(this, mobile, password, orderId, extend, certId));
    }

    //认证获取到随机数并且输入pin:
    public final Observable<AuthenticateInfo> authenticate(String signature) {
        // The Observable emits the AuthenticateInfo only when its PIN state is neither 3 nor 4;
        // those two states arrive as errors instead.
        return Observable.create(new AuthenticateOnSubscribe(this, signature));
    }


    //下载证书:
    public final Observable<List<CFCACertificate>> downloadCertificate(String mobile) {
        // The SDK hands back one certificate, but the stream type is a list, so subscribers always
        // receive a list with exactly one element.
        return Observable.create(new DownloadCertificateOnSubscribe(this, mobile));
    }

    //用户输入pin，然后签名:
    public final Observable<String> signMessage(String businessMessage, String s) {
        // Like the other wrappers, this defers the SDK call until subscription and emits at most
        // one signed string.
        return Observable.create(new SignMessageOnSubscribe(this, businessMessage, s));
    }



    /**
     * Adapter for the random request: a result becomes a single onNext followed by onCompleted,
     * and an SDK error is passed to onError unchanged. It holds a raw Subscriber, so no type check
     * happens on the emitted value.
     */
    static class ServerRandomCallback implements Callback<String> {
        public final Subscriber subscriber;

        public ServerRandomCallback(Subscriber subscriber) {
            this.subscriber = subscriber;
        }

        @Override
        public final void onResult(String result) {
            this.subscriber.onNext(result);
            this.subscriber.onCompleted();
        }

        @Override
        public final void onError(HKEException exception) {
            this.subscriber.onError(exception);
        }
    }

    static class AuthenticateCallback implements Callback<AuthenticateInfo> {
        public final Subscriber subscriber;

        public AuthenticateCallback(Subscriber subscriber) {
            this.subscriber = subscriber;
        }

        @Override
        public final void onResult(AuthenticateInfo authenticateInfo) {
            // States 3 and 4 are turned into HKEExceptions with code -1, using the messages "Pin
            // is locked!" and "Pin is locked forever". No value is emitted in those cases.
            if (authenticateInfo.getPinState() == 3) {
                this.subscriber.onError(new HKEException(-1, "Pin is locked!"));
            } else if (authenticateInfo.getPinState() == 4) {
                this.subscriber.onError(new HKEException(-1, "Pin is locked forever"));
            } else {
                // Every other PIN state counts as success and completes the stream after one
                // emission.
                this.subscriber.onNext(authenticateInfo);
                this.subscriber.onCompleted();
            }
        }

        @Override
        public final void onError(HKEException exception) {
            this.subscriber.onError(exception);
        }
    }

    static class CertificateCallback implements Callback<CFCACertificate> {
        public final Subscriber subscriber;

        public CertificateCallback(Subscriber subscriber) {
            this.subscriber = subscriber;
        }

        @Override
        public final void onResult(CFCACertificate certificate) {
            // Collections.singletonList gives an immutable one-element list, so subscribers cannot
            // add to or remove from the result.
            this.subscriber.onNext(Collections.singletonList(certificate));
            this.subscriber.onCompleted();
        }

        @Override
        public final void onError(HKEException exception) {
            this.subscriber.onError(exception);
        }
    }

    /**
     * Same emit-then-complete shape as ServerRandomCallback, kept as a separate class for the
     * signing call.
     */
    static class SignMessageCallback implements Callback<String> {
        public final Subscriber subscriber;

        public SignMessageCallback(Subscriber subscriber) {
            this.subscriber = subscriber;
        }

        @Override
        public final void onResult(String result) {
            this.subscriber.onNext(result);
            this.subscriber.onCompleted();
        }

        @Override
        public final void onError(HKEException exception) {
            this.subscriber.onError(exception);
        }
    }

    /**
     * Holds the five request arguments captured by requestServerRandom. Because the OnSubscribe is
     * used as a raw type, call() receives an Object that it must cast to a Subscriber.
     */
    static final class RequestServerRandomOnSubscribe implements Observable.OnSubscribe {
        public final CFCAUtils utils;
        public final String mobile;
        public final String password;
        public final String orderId;
        public final String extend;
        public final String certId;

        public RequestServerRandomOnSubscribe(CFCAUtils utils, String mobile, String password, String orderId, String extend,
                                   String certId) {
            this.utils = utils;
            this.mobile = mobile;
            this.password = password;
            this.orderId = orderId;
            this.extend = extend;
            this.certId = certId;
        }

        @Override
        public final void call(Object obj) {
            CFCAUtils utils = this.utils;
            String mobile = this.mobile;
            String password = this.password;
            String orderId = this.orderId;
            String extend = this.extend;
            String certId = this.certId;
            // The cast is what connects the raw OnSubscribe to the subscriber, and the callback
            // keeps that subscriber to deliver the SDK answer later.
            final Subscriber subscriber = (Subscriber) obj;
            // The SDK answers asynchronously; ServerRandomCallback emits the random string and completes, or
            // forwards the error.
            utils.hkeApi.requestHKEServerRandom(mobile, password, orderId, extend, certId, new ServerRandomCallback(subscriber));
        }
    }

    /**
     * Holds only the server signature. Each subscription produces one
     * authenticateWithServerSignature call.
     */
    static final class AuthenticateOnSubscribe implements Observable.OnSubscribe {
        public final CFCAUtils utils;
        public final String signature;

        public AuthenticateOnSubscribe(CFCAUtils utils, String signature) {
            this.utils = utils;
            this.signature = signature;
        }

        @Override
        public final void call(Object obj) {
            CFCAUtils utils = this.utils;
            String signature = this.signature;
            final Subscriber subscriber = (Subscriber) obj;
            // AuthenticateCallback turns a locked PIN state into an error instead of emitting the
            // AuthenticateInfo.
            utils.hkeApi.authenticateWithServerSignature(signature, new AuthenticateCallback(subscriber));
        }
    }

    /**
     * Holds the mobile number passed to downloadCertificate on each subscription.
     */
    static final class DownloadCertificateOnSubscribe implements Observable.OnSubscribe {
        public final CFCAUtils utils;
        public final String mobile;

        public DownloadCertificateOnSubscribe(CFCAUtils utils, String mobile) {
            this.utils = utils;
            this.mobile = mobile;
        }

        @Override
        public final void call(Object obj) {
            CFCAUtils utils = this.utils;
            String mobile = this.mobile;
            final Subscriber subscriber = (Subscriber) obj;
            // The SDK returns one certificate; CertificateCallback wraps it in a single-element list.
            utils.hkeApi.downloadCertificate(mobile, new CertificateCallback(subscriber));
        }
    }

    /**
     * Holds the business message and the second string s, which is forwarded untouched as the
     * SDK's second argument.
     */
    static final class SignMessageOnSubscribe implements Observable.OnSubscribe {
        public final CFCAUtils utils;
        public final String businessMessage;
        public final String s;

        public SignMessageOnSubscribe(CFCAUtils utils, String businessMessage, String s) {
            this.utils = utils;
            this.businessMessage = businessMessage;
            this.s = s;
        }

        @Override
        public final void call(Object obj) {
            CFCAUtils utils = this.utils;
            String businessMessage = this.businessMessage;
            String s = this.s;
            final Subscriber subscriber = (Subscriber) obj;
            // Both strings pass to the SDK unchanged; SignMessageCallback emits the resulting string once,
            // then completes.
            utils.hkeApi.signMessageWithBusinessMessage(businessMessage, s, new SignMessageCallback(subscriber));
        }
    }
}
