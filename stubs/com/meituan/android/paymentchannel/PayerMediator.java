// Stands in for the payment channel dispatcher. The channels are the maker's pay server and third-party pay apps,
// none of which is here: every payment started answers failed (unpaid) to the activity's listener.
package com.meituan.android.paymentchannel;

import android.app.Activity;
import android.content.Intent;

import com.meituan.android.paybase.moduleinterface.payment.PayActionListener;
import com.meituan.android.paybase.moduleinterface.payment.PayFailInfo;

import java.util.Map;
import java.util.WeakHashMap;

public final class PayerMediator {
    public static final int STATE_FAIL = 0;

    private static final PayerMediator INSTANCE = new PayerMediator();
    private final Map<Activity, PayActionListener> listeners = new WeakHashMap<>();

    private PayerMediator() {
    }

    public static PayerMediator getInstance() {
        return INSTANCE;
    }

    public synchronized void setPayActionListener(Activity activity, PayActionListener listener) {
        if (activity != null) {
            listeners.put(activity, listener);
        }
    }

    public synchronized void release(Activity activity) {
        listeners.remove(activity);
    }

    /** The listener given here takes the result; no channel is available, so it is told the payment failed. */
    public void startPay(Activity activity, String payType, String payToken, String tradeNo, PayActionListener listener) {
        if (listener != null) {
            setPayActionListener(activity, listener);
            listener.onPayPreExecute(payType);
        }
        PayFailInfo info = new PayFailInfo();
        info.errorCode = "channel_unavailable";
        info.errorMsg = "payment channel not available";
        info.msg = info.errorMsg;
        dispatchPayResult(activity, payType, STATE_FAIL, info);
    }

    public void dispatchPayResult(Activity activity, String payType, int state, PayFailInfo payFailInfo) {
        PayActionListener listener;
        synchronized (this) {
            listener = listeners.get(activity);
        }
        if (listener != null) {
            listener.onGotPayResult(payType, state, payFailInfo);
        }
    }

    /** No channel opens a page here, so no activity result is one of the mediator's. */
    public boolean handleActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        return false;
    }
}
