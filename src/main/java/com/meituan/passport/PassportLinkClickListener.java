/*
 * Serves two unrelated roles whose field types depend on the caller. As a link-click listener it
 * expects a BasePassportFragment target and a String payload and reports a privacy-agreement link
 * click; as an Rx subscribe action it expects a UserCenter and a WeakReference and hands the
 * subscriber to UserCenter.onSubscribe.
 */
package com.meituan.passport;

import com.meituan.passport.bindphone.BindPhoneOperatorFragment;
import com.meituan.passport.exception.babel.MetricsUtil;
import com.meituan.passport.utils.LoginFunnelManager;

import java.lang.ref.WeakReference;
import java.util.Objects;

import rx.Observable;
import rx.Subscriber;

public final class PassportLinkClickListener implements PassportLinkMovementMethod.MgeListener, Observable.OnSubscribe {
    public final Object target;
    public final Object payload;

    @Override
    public final void onClick() {
        BasePassportFragment fragment = (BasePassportFragment) this.target;
        int staticFlag = BasePassportFragment.staticFlag;
        Objects.requireNonNull(fragment);
        // The page name is looked up even when the operator-binding fragment overrides it below.
        String pageName = LoginFunnelManager.getInstance().getPageName((String) this.payload);
        MetricsUtil.reportPrivacyCheckboxLinkBtn((String) this.payload, fragment instanceof BindPhoneOperatorFragment ? "运营商绑定" : pageName, "点击协议", false);
    }

    public PassportLinkClickListener(Object target, Object payload) {
        this.target = target;
        this.payload = payload;
    }

    @Override
    public final void call(Object subscriber) {
        // A target or payload of the wrong type fails here with ClassCastException when the
        // Observable is subscribed.
        UserCenter.onSubscribe((UserCenter) this.target, (WeakReference) this.payload, (Subscriber) subscriber);
    }
}
