/*
 * Base for login success callbacks that hold either an activity or a fragment through a weak
 * reference and route onSuccess to the matching abstract handler. Public flags let callers turn
 * off LoginUtils handling, redirect reporting and login-tip reporting for each instance.
 */
package com.meituan.passport.successcallback;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.meituan.passport.converter.SuccessCallBacks;

import java.lang.ref.WeakReference;

public abstract class SuccessCallback<T> implements SuccessCallBacks<T> {
    public WeakReference<FragmentActivity> activityRef;
    public WeakReference<Fragment> fragmentRef;
    //登录提示是否生效
    public boolean loginTipEnabled = true;
    //页面重定向是否生效的标志位
    public boolean redirectEnabled = true;
    //流程Logan日志的标志位
    public boolean loginLogEnabled = true;
    //登录统一入口LoginUtils是否生效
    public boolean loginUtilEnabled = true;

    public SuccessCallback(FragmentActivity activity) {
        activityRef = new WeakReference<>(activity);
    }

    public SuccessCallback(Fragment fragment) {
        fragmentRef = new WeakReference<>(fragment);
    }

    /**
     * Final, so every subclass goes through this dispatch. Each constructor sets only one
     * reference, and a cleared reference passes null to the handler.
     */
    @Override
    public final void onSuccess(T t) {
        if (activityRef != null) {
            onActivitySuccess(t, activityRef.get());
        } else if (fragmentRef != null) {
            onFragmentSuccess(t, fragmentRef.get());
        }

    }

    public abstract void onFragmentSuccess(T t, Fragment fragment);

    public abstract void onActivitySuccess(T t, FragmentActivity activity);
}
