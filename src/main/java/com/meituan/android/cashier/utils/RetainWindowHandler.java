/*
 * Fetches retain-window data for an order and tells a listener whether to show the new window
 * built from the response or the old one. Each request starts an 800 ms timer on the main looper
 * that cancels the call if no answer has arrived. A success or exception stops the timer, marks
 * the handler responded and notifies the listener, unless the page is detached.
 */
package com.meituan.android.cashier.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;

import com.meituan.android.cashier.model.bean.RetainWindow;
import com.meituan.android.cashier.retrofit.CashierRequestService;
import com.meituan.android.paybase.retrofit.IRequestCallback;
import com.meituan.android.paycommon.lib.retrofit.PayRetrofit;
import com.sankuai.meituan.retrofit2.Call;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public class RetainWindowHandler implements IRequestCallback {

    public Call request;

    public TimeOutHandler handler;

    /**
     * Set when a response arrives; after that requestRetainWindow2 refuses further requests.
     */
    public boolean responded;
    // 判断当前是否退出页面
    public boolean detached;

    public RetainWindowShowListener listener;


    public RetainWindowHandler(RetainWindowShowListener listener) {
        this.listener = listener;
    }


    public final boolean requestRetainWindow2(String bizOrderCode, String payType, String payToken, String customId, String bankCode, String payChannel, String amount, HashMap<String, String> patternParams) {
        // Returns false only after a response; while a request is pending it returns true without
        // sending another.
        if (responded) {
            return false;
        }
        if (request == null) {
            request = PayRetrofit.getInstance().create(CashierRequestService.class, this, 90)
                    .requestRetainWindow(bizOrderCode, payType, payToken, customId, bankCode, payChannel, amount, patternParams);
            // Clearing first leaves a single pending timeout message.
            cancelTimeOut();
            if (handler == null) {
                handler = new TimeOutHandler(this);
            }
            // Message 1 fires after 800 ms; handleMessage ignores the what value and just cancels
            // the request.
            handler.sendEmptyMessageDelayed(1, 800);
        }
        return true;
    }


    public final void cancelTimeOut() {
        if (handler != null) {
            // A null token removes every pending message and callback on this handler.
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public final void onRequestStart(int i) {

    }

    @Override
    public final void onRequestSucc(int i, Object result) {
        // Once the page is gone, responses are dropped without touching the listener or the timer.
        if (detached) {
            return;
        }

        responded = true;
        cancelTimeOut();

        // Any other result, including null, falls back to the old window.
        if (result instanceof RetainWindow) {
            listener.showNewRetainWindow((RetainWindow) result);
        } else {
            listener.showOldRetainWindow();
        }
    }

    @Override
    public final void onRequestFinal(int i) {

    }

    @Override
    public final void onRequestException(int i, Exception e) {
        if (detached) {
            return;
        }

        responded = true;
        cancelTimeOut();

        listener.showOldRetainWindow();
    }

    public static class TimeOutHandler extends Handler {

        /**
         * Weak so a queued timeout does not keep the outer handler reachable; if it has been
         * collected, the message does nothing.
         */
        public final WeakReference<RetainWindowHandler> handlerRef;

        public TimeOutHandler(RetainWindowHandler handler) {
            super(Looper.getMainLooper());
            handlerRef = new WeakReference<>(handler);
        }

        @Override
        public final void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            RetainWindowHandler windowHandler = handlerRef.get();
            if (windowHandler == null) {
                return;
            }
            Call request = windowHandler.request;
            if (request != null && !request.isCanceled()) {
                request.cancel();
            }
        }
    }

    public interface RetainWindowShowListener {
        void showNewRetainWindow(RetainWindow retainWindow);
        void showOldRetainWindow();
    }
}
