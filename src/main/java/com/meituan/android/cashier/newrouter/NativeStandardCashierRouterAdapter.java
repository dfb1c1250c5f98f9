/*
 * Router adapter that accepts any valid cashier params and runs the standard cashier by building a
 * NativeStandardCashierHandler from a NewCashierParams snapshot. onInvoke and onStart both call
 * startStandardCashier, and each call replaces the handler field with a new instance. onDestroy
 * tears down only the current handler and then clears the field.
 */
package com.meituan.android.cashier.newrouter;

import android.os.Bundle;
import android.os.Handler;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.meituan.android.cashier.bean.CashierParams;
import com.meituan.android.cashier.common.CashierStaticsUtils;
import com.meituan.android.cashier.fragment.MTCashierRevisionFragment;
import com.meituan.android.cashier.newrouter.detainment.DetainmentDialogHandler;
import com.meituan.android.cashier.newrouter.remake.CashierRouterAdapter;
import com.meituan.android.cashier.utils.RetainWindowHandler;
import com.meituan.android.pay.utils.DiscountMonitorHelper;
import com.meituan.android.paybase.downgrading.DowngradingService;
import com.meituan.android.paybase.utils.MTPayBaseClass;
import com.meituan.android.paycommon.lib.config.MTPayConfig;
import com.meituan.android.paymentchannel.PayerMediator;
import com.meituan.android.payrouter.remake.router.data.CheckResult;
import com.meituan.android.payrouter.remake.router.data.InvokeInfo;

@MTPayBaseClass
public class NativeStandardCashierRouterAdapter extends CashierRouterAdapter {

    /**
     * Null before the first start and after onDestroy; onDestroy skips all cleanup while it is
     * null.
     */
    public NativeStandardCashierHandler handler;

    @Override
    public final CheckResult defaultCheckResult() {

        if (!CashierParams.checkValid(cashierParams)) {
            return CheckResult.fail("001", "cashierParams invalid");
        }

        return CheckResult.success();
    }

    @Override
    public final void onInvoke(InvokeInfo invokeInfo) {
        CashierStaticsUtils.logModuleView("b_pay_p3cw2gqv_mv", "", null, uniqueId);
        startStandardCashier();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Passes null instead of savedInstanceState, so the superclass never receives the saved
        // state; the downgrading service is initialised with the pay config on every create.
        super.onCreate(null);
        DowngradingService.getInstance().init(MTPayConfig.getInstance());
    }

    @Override
    public final void onStart() {
        // Runs on every onStart as well as on invoke, and each run replaces the earlier handler,
        // so only the latest one is torn down in onDestroy.
        startStandardCashier();
    }

    @Override
    public final void onDestroy() {
        NativeStandardCashierHandler handler = this.handler;
        if (handler != null) {
            DetainmentDialogHandler detainmentDialogHandler = handler.detainmentDialogHandler;
            detainmentDialogHandler.dismissDialog();
            // The retain window is marked detached before its timeout is cancelled, and only
            // messages with what 2 are removed from the overload limit handler.
            RetainWindowHandler retainWindowHandler = detainmentDialogHandler.retainWindowHandler;
            retainWindowHandler.detached = true;
            retainWindowHandler.cancelTimeOut();
            Handler messageHandler = handler.overLoadHandler.limitHandler;
            if (messageHandler != null) {
                messageHandler.removeMessages(2);
            }
            // Releases the payer for the handler's activity; the local receiver can only be
            // unregistered while both the activity and the receiver exist.
            PayerMediator.getInstance().release(handler.getFragmentActivity());
            FragmentActivity activity = handler.getFragmentActivity();
            NativeStandardCashierHandler.StandardCashierBroadCastReceiver receiver = handler.broadcastReceiver;
            if (activity != null && receiver != null) {
                LocalBroadcastManager.getInstance(activity).unregisterReceiver(receiver);
            }
            DiscountMonitorHelper.getInstance().clear();
            FragmentActivity currentActivity = handler.getFragmentActivity();
            if (currentActivity != null) {
                // Removes the fragment in the handler's content container at once, ignoring saved
                // state, but only when it is an MTCashierRevisionFragment; any other fragment is
                // left in place.
                Fragment fragment = handler.getFragmentActivity().getSupportFragmentManager().findFragmentById(handler.contentViewId);
                if (fragment instanceof MTCashierRevisionFragment) {
                    currentActivity.getSupportFragmentManager().beginTransaction().remove(fragment)
                            .commitNowAllowingStateLoss();
                }
            }
            this.handler = null;
        }
    }

    public final void startStandardCashier() {
        // The params are copied into a NewCashierParams carrying this context's trace; invalid
        // params would leave every copied field null, but defaultCheckResult already rejects them.
        NewCashierParams newCashierParams = new NewCashierParams(cashierParams);
        newCashierParams.setCashierRouterTrace(context.trace());
        handler = new NativeStandardCashierHandler(context, newCashierParams);
        handler.initialize(null);
    }

}
