/*
 * Keeps one SignPayMediator per Activity in a weak-keyed static map, so callers that pass the same
 * Activity share one stateListener for result, downgrade, timeout-cancel, view-destroy and render
 * callbacks.
 */
package com.meituan.android.pay.jshandler.mediator;

import android.app.Activity;

import java.util.WeakHashMap;

public class SignPayMediator {

    /**
     * Weak keys let an entry go once its Activity is unreachable; values are held strongly, so a
     * listener that references its Activity keeps the entry alive.
     */
    public static final WeakHashMap<Activity, SignPayMediator> mediatorCache = new WeakHashMap<>();
    public OnSignPayStateChangeListener stateListener;

    /**
     * 为不同的Activity 设置不同的中介
     */
    public static SignPayMediator obtain(Activity activity) {
        // A null Activity gives null back, so callers must check the result.
        if (null == activity) {
            return null;
        }
        // There is no locking here and WeakHashMap is unsynchronized, so concurrent callers need
        // their own.
        SignPayMediator mediator = mediatorCache.get(activity);
        if (null == mediator) {
            mediator = new SignPayMediator();
            mediatorCache.put(activity, mediator);
        }
        return mediator;
    }

    public interface OnSignPayStateChangeListener {

        /**
         *  监听JSBridge检测到的开通支付的返回值。
         */
        void onSignPayResult(String code, String message, String data, String traceId);

        /**
         * Webview 触发降级流程。
         */
        void onDowngrade(String reason);

        /**
         * 取消倒计时。
         */
        void cancelTimeOutDowngrade();

        /**
         * 页面销毁。
         */
        void onViewDestroy();

        void onWebViewRender();
    }
}
