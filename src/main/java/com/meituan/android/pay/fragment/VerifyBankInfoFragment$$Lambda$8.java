package com.meituan.android.pay.fragment;

import android.widget.CompoundButton;
import android.widget.TextView;

final class VerifyBankInfoFragment$$Lambda$8 implements CompoundButton.OnCheckedChangeListener {
    public final VerifyBankInfoFragment fragment;

    public VerifyBankInfoFragment$$Lambda$8(VerifyBankInfoFragment verifyBankInfoFragment) {
        this.fragment = verifyBankInfoFragment;
    }

    /**
     * submitButton is assigned by the setup Runnable, so it can still be null if the checkbox
     * changes first; then nothing is updated.
     */
    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        TextView submitButton = fragment.submitButton;
        if (submitButton != null) {
            if (z) {
                submitButton.setText(fragment.bankInfo.getCheckedSubmitText());
            } else {
                submitButton.setText(fragment.bankInfo.getSubmitText());
            }
        }
    }
}
