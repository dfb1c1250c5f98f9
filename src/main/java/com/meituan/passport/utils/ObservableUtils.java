/*
 * Wraps RxJava 1 Observable creation and pairs the device fingerprint with the UUID, so that a
 * request Observable can be built from both values.
 */
package com.meituan.passport.utils;

import androidx.annotation.RestrictTo;

import com.meituan.passport.plugins.FingerPrintHook;
import com.meituan.passport.plugins.PassportPlugins;
import com.meituan.passport.plugins.PassportUUIDUtils;

import java.util.Objects;

import rx.Observable;
import rx.functions.Func2;
import rx.schedulers.Schedulers;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public final class ObservableUtils {

    public static final int DEFAULT_STATE = 0;

    public static <T> Observable<T> create(Observable.OnSubscribe<T> onSubscribe) {
        return Observable.create(onSubscribe);
    }

    /**
     * Each source emits one value on the io scheduler, so combineLatest calls zipper once with
     * (fingerprint, uuid), and flatMap subscribes to the Observable it returns. A missing
     * fingerprint hook throws NullPointerException at call time.
     */
    public static <R> Observable<R> combineWithUuid(Func2<String, String, Observable<R>> zipper) {
        FingerPrintHook fingerPrintHook = PassportPlugins.getInstance().getFingerPrintHook();
        Objects.requireNonNull(fingerPrintHook);
        Observable<String> ua = Observable.<String>create(subscriber -> {
            subscriber.onNext(fingerPrintHook.getFingerPrint());
            subscriber.onCompleted();
        }).subscribeOn(Schedulers.io());
        PassportUUIDUtils passportUUIDUtils = PassportUUIDUtils.getInstance();
        Observable<String> uuid;
        if (passportUUIDUtils != null) {
            // 懒加载 uuid 的 Observable
            if (passportUUIDUtils.uuidObservable == null) {
                passportUUIDUtils.uuidObservable = Observable.<String>create(subscriber -> {
                    subscriber.onNext(passportUUIDUtils.getUUID());
                    subscriber.onCompleted();
                }).subscribeOn(Schedulers.io());
            }
            uuid = passportUUIDUtils.uuidObservable;
        } else {
            uuid = null;
        }
        return Observable.combineLatest(ua, uuid, zipper).flatMap(observable -> observable);
    }

}
