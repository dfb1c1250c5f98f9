package com.meituan.android.cashier.fragment;

import android.view.View;
import android.view.ViewGroup;

import com.meituan.android.cashier.utils.ViewOnInitLayoutObserver;
import com.meituan.android.cashier.widget.NSCAutoScroller;
import com.meituan.android.cashier.widget.NativeStandardCashierAreaView;
import com.meituan.android.pay.desk.payment.view.BasePaymentView;
import com.meituan.android.paybase.utils.CollectionUtils;
import com.meituan.android.paycommon.lib.widgets.ExtendableVerticalLinearLayout;

import java.util.LinkedList;

/**
 * Runs on first layout of the cashier area. It collects every payment view, then either scrolls
 * the checked one into place or reports the views directly.
 */
final class MTCashierRevisionFragment$$Lambda$2 implements ViewOnInitLayoutObserver.Handler {
    public final MTCashierRevisionFragment arg$1;

    public MTCashierRevisionFragment$$Lambda$2(MTCashierRevisionFragment mTCashierRevisionFragment) {
        this.arg$1 = mTCashierRevisionFragment;
    }

    @Override
    public final void onInitLayout(View view) {
        MTCashierRevisionFragment fragment = this.arg$1;
        NativeStandardCashierAreaView areaView = fragment.cashierAreaView;
        LinkedList<BasePaymentView> paymentViews = new LinkedList<>();
        // depth-first walk of the view tree collecting all payment views
        LinkedList<View> pending = new LinkedList<>();
        pending.push(areaView);
        while (!pending.isEmpty()) {
            View current = pending.pop();
            // A payment view's own children are not searched, so nested payment views are never
            // collected.
            if (current instanceof BasePaymentView) {
                paymentViews.add((BasePaymentView) current);
                continue;
            }
            // Only the extended view's subtree is walked. If the extended view is itself a
            // BasePaymentView, it is not collected.
            if (current instanceof ExtendableVerticalLinearLayout) {
                current = ((ExtendableVerticalLinearLayout) current).getExtendedView();
            }
            if (current instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) current;
                int childCount = group.getChildCount();
                // Children are pushed last to first so that pop returns them in child-index order.
                // The first checked view found is therefore the earliest in layout order.
                while (--childCount >= 0) {
                    pending.push(group.getChildAt(childCount));
                }
            }
        }
        BasePaymentView checkedView = null;
        if (!CollectionUtils.isEmpty(paymentViews)) {
            for (BasePaymentView paymentView : paymentViews) {
                if (paymentView != null && paymentView.isChecked()) {
                    checkedView = paymentView;
                    break;
                }
            }
        }
        // If autoScrolled is already set or no view is checked, the views are reported with false
        // and nothing scrolls.
        if (!fragment.autoScrolled && checkedView != null) {
            NSCAutoScroller.Builder builder = new NSCAutoScroller.Builder();
            builder.scrollView = fragment.scrollView;
            builder.scrolledView = checkedView;
            // The ratios are 2/3 for the bottom and 1/3 for the top, relative to the scroll view.
            builder.bottomMarginRatio = 0.6666667F;
            builder.topMarginRatio = 0.33333334F;
            builder.onScrollEnd = new MTCashierRevisionFragment$$Lambda$11(fragment, paymentViews);
            builder.onNoScroll = new MTCashierRevisionFragment$$Lambda$12(fragment, paymentViews);
            builder.startAutoScroll();
        } else {
            fragment.onPaymentViewsShown(paymentViews, false);
        }
    }
}
