/*
 * Holds a requesting flag and an Android Handler that clears it. RequestLimitHandler keeps only a
 * weak reference back to its owner, so queued messages do not keep the owner alive and are ignored
 * once it is collected. A message whose what equals 2 resets requesting to false.
 */
package com.meituan.android.cashier.business;

import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.meituan.android.cashier.newrouter.CashierBusinessHandler;
import com.meituan.android.cashier.newrouter.NewCashierParams;
import com.meituan.android.paybase.utils.ActivityStatusChecker;

import java.lang.ref.WeakReference;

/**
 * 收银台防过载处理.
 */
public class OverLoadHandler extends CashierBusinessHandler {
    public final RequestLimitHandler limitHandler;
    public boolean requesting;

    public OverLoadHandler(final FragmentActivity activity, final NewCashierParams params) {
        super(activity, params);
        this.limitHandler = new RequestLimitHandler(this);
    }

    public final void checkActivityStatus() {
        if (ActivityStatusChecker.isValid(getActivity())) {
            throw null;
        }
    }

    public static class RequestLimitHandler extends Handler {
        public final WeakReference<OverLoadHandler> handlerRef;

        public RequestLimitHandler(final OverLoadHandler handler) {
            // super() binds the handler to the Looper of the thread that builds it, so
            // handleMessage and the reset run on that thread.
            super();
            this.handlerRef = new WeakReference<>(handler);
        }

        @Override
        public final void handleMessage(final @NonNull Message msg) {
            super.handleMessage(msg);
            OverLoadHandler handler = handlerRef.get();
            // Once the owner has been garbage collected, the message is dropped.
            if (handler == null) {
                return;
            }
            switch (msg.what) {
                case 2:
                    handler.requesting = false;
                    break;
                default:
                    break;
            }
        }
    }
}
