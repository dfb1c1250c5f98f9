package com.meituan.android.cashier.fragment;

import android.view.animation.Animation;

/**
 * Listener for the hide animation. The marketing guide view stays visible while the animation runs
 * and becomes GONE (8) only when it ends.
 */
class MTCashierRevisionFragment$5 implements Animation.AnimationListener {
    public final MTCashierRevisionFragment this$0;

    @Override
    public final void onAnimationStart(Animation animation) {
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    public MTCashierRevisionFragment$5(MTCashierRevisionFragment this$0) {
        this.this$0 = this$0;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        if (this.this$0.marketingGuideView != null) {
            this.this$0.marketingGuideView.setVisibility(8);
        }
    }
}
