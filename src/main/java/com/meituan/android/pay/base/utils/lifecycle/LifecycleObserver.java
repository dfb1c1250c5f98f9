/*
 * Implemented by State; ObservableCleaner invokes it for every entry tied to the owner being
 * cleared.
 */
package com.meituan.android.pay.base.utils.lifecycle;

/**
 * 收到observable生命周期回调后执行此回调
 */
public interface LifecycleObserver {

    void onObservableDestroy();
}
