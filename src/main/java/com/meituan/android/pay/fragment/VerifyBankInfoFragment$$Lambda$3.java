package com.meituan.android.pay.fragment;

import android.view.MotionEvent;
import android.view.View;

import com.meituan.android.paybase.utils.SystemKeyboardtils;

final class VerifyBankInfoFragment$$Lambda$3 implements View.OnTouchListener {
    public final VerifyBankInfoFragment fragment;

    public VerifyBankInfoFragment$$Lambda$3(VerifyBankInfoFragment verifyBankInfoFragment) {
        this.fragment = verifyBankInfoFragment;
    }

    /**
     * Hides both the system and the custom keyboard. Returning false leaves the touch to normal
     * handling.
     */
    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        SystemKeyboardtils.hideSoftKeyboard(fragment.getActivity());
        fragment.keyboard.hideKeyboard();
        return false;
    }
}
