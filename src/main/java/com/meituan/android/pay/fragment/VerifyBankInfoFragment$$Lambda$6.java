package com.meituan.android.pay.fragment;

import android.view.View;

final class VerifyBankInfoFragment$$Lambda$6 implements View.OnClickListener {
    public final VerifyBankInfoFragment fragment;

    public VerifyBankInfoFragment$$Lambda$6(VerifyBankInfoFragment verifyBankInfoFragment) {
        this.fragment = verifyBankInfoFragment;
    }

    /**
     * The back control delegates to the fragment's onBackPressed.
     */
    @Override
    public final void onClick(View view) {
        this.fragment.onBackPressed();
    }
}
