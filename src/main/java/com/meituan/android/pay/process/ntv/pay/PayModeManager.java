/*
 * Keeps one manager per Context and runs the IPayMode it holds, starting verification first when
 * the mode requires it.
 */
package com.meituan.android.pay.process.ntv.pay;

import android.content.Context;

import java.util.WeakHashMap;

/**
 * 支付模式切换管理器
 */
public class PayModeManager {

    /**
     * Weak keys let an entry be dropped once its Context is no longer strongly reachable.
     */
    public static final WeakHashMap<Context, PayModeManager> managers = new WeakHashMap<>();

    public IPayMode payMode;

    /**
     *
     * @param context 上下文
     */
    public static PayModeManager getInstance(Context context) {
        // A null context yields null rather than a shared manager.
        if (context == null) {
            return null;
        }
        PayModeManager manager = managers.get(context);
        if (manager == null) {
            manager = new PayModeManager();
            managers.put(context, manager);
        }
        return manager;
    }

    /**
     * 当前支付方式开始执行
     */
    public final void dispatch() {
        if (payMode == null) {
            return;
        }
        if (payMode.isNeedVerify()) {
            payMode.startVerify();
        } else {
            payMode.startPay();
        }
    }


}
