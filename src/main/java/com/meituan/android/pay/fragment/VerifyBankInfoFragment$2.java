package com.meituan.android.pay.fragment;

import android.view.MotionEvent;
import android.view.View;

class VerifyBankInfoFragment$2 implements View.OnTouchListener {
    public final VerifyBankInfoFragment fragment;

    public VerifyBankInfoFragment$2(VerifyBankInfoFragment verifyBankInfoFragment) {
        this.fragment = verifyBankInfoFragment;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        // Dim the view while pressed, restore it on ACTION_UP or ACTION_CANCEL
        if (motionEvent.getAction() == 1 || motionEvent.getAction() == 3) {
            this.fragment.touchFeedbackView.setAlpha(1.0f);
        } else {
            this.fragment.touchFeedbackView.setAlpha(0.5f);
        }
        // Returning false leaves the event unconsumed, so the view's own click handling still runs
        // after the alpha change.
        return false;
    }
}
