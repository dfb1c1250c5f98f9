package com.meituan.android.cashier.fragment;

import androidx.fragment.app.Fragment;

import com.meituan.android.cashier.NativeStandardCashierAdapter;
import com.meituan.android.cashier.base.view.revision.RemainingCountDownTimer;
import com.meituan.android.cashier.dialogfragment.CardPayFunctionGuideDialogFragment;
import com.meituan.android.cashier.dialogfragment.DCEPDialogFragment;
import com.meituan.android.cashier.dialogfragment.PromotionSignedGuideFragment;
import com.meituan.android.cashier.newrouter.NSCHandlerProxy;

/**
 * Runs when the remaining-time countdown finishes.
 */
final class MTCashierRevisionFragment$$Lambda$4 implements RemainingCountDownTimer.ITimerFinishCallback {
    public final MTCashierRevisionFragment arg$1;

    public MTCashierRevisionFragment$$Lambda$4(MTCashierRevisionFragment mTCashierRevisionFragment) {
        this.arg$1 = mTCashierRevisionFragment;
    }

    @Override
    public final void onFinishDeal() {
        MTCashierRevisionFragment fragment = this.arg$1;
        // The three dialogs are looked up by tag and dismissed with dismissAllowingStateLoss. That
        // call also works after the host's state is saved.
        Fragment cardPayGuide = fragment.getChildFragmentManager().findFragmentByTag("CardPayFunctionGuideDialogFragment");
        if (cardPayGuide instanceof CardPayFunctionGuideDialogFragment) {
            ((CardPayFunctionGuideDialogFragment) cardPayGuide).dismissAllowingStateLoss();
        }
        Fragment promotionGuide = fragment.getChildFragmentManager().findFragmentByTag("PromotionSignedGuideFragment");
        if (promotionGuide instanceof PromotionSignedGuideFragment) {
            ((PromotionSignedGuideFragment) promotionGuide).dismissAllowingStateLoss();
        }
        Fragment dcepDialog = fragment.getChildFragmentManager().findFragmentByTag("DCEPDialogFragment");
        if (dcepDialog instanceof DCEPDialogFragment) {
            ((DCEPDialogFragment) dcepDialog).dismissAllowingStateLoss();
        }
        // countDownTimer must be non-null here. It is cleared so that it cannot be cancelled or
        // reused later.
        fragment.countDownTimer.cancel();
        fragment.countDownTimer = null;
        NSCHandlerProxy handlerProxy = fragment.handlerProxy;
        // handlerProxy takes precedence. The adapter is notified only when there is no proxy, so
        // the timeout is handled exactly once.
        if (handlerProxy != null) {
            handlerProxy.onOrderTimeout();
        } else {
            NativeStandardCashierAdapter cashierAdapter = fragment.cashierAdapter;
            if (cashierAdapter != null) {
                cashierAdapter.onTimerFinish();
            }
        }
    }
}
