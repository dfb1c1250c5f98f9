package com.meituan.android.pay.fragment;

import android.app.Dialog;
import android.view.View;

/**
 * Cancel row of the agreement sheet: it only dismisses the dialog.
 */
final class VerifyBankInfoFragment$$Lambda$16 implements View.OnClickListener {
    public final Dialog dialog;

    public VerifyBankInfoFragment$$Lambda$16(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        this.dialog.dismiss();
    }
}
