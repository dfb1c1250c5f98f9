package com.meituan.android.pay.fragment;

final class VerifyBankInfoFragment$$Lambda$13 implements Runnable {
    public final VerifyBankInfoFragment fragment;

    public VerifyBankInfoFragment$$Lambda$13(VerifyBankInfoFragment verifyBankInfoFragment) {
        this.fragment = verifyBankInfoFragment;
    }

    /**
     * focusView must be non-null by the time this runs.
     */
    @Override
    public final void run() {
        this.fragment.focusView.requestFocus();
    }
}
