package com.meituan.android.pay.hellodialog;

import android.app.Dialog;
import android.view.View;

/**
 * Submit button: calls the listener's onConfirm, then dismisses. A null listener only dismisses.
 */
final class DiscountDowngradeDialog$$Lambda$2 implements View.OnClickListener {
    public final DiscountDowngradeDialog dialog;
    public final DiscountDowngradeDialog.DowngradeListener listener;

    public DiscountDowngradeDialog$$Lambda$2(DiscountDowngradeDialog dialog, DiscountDowngradeDialog.DowngradeListener downgradeListener) {
        this.dialog = dialog;
        this.listener = downgradeListener;
    }

    @Override
    public final void onClick(View view) {
        Dialog dialog = this.dialog;
        DiscountDowngradeDialog.DowngradeListener downgradeListener = this.listener;
        int i = DiscountDowngradeDialog.defaultCode;
        if (downgradeListener != null) {
            downgradeListener.onConfirm();
        }
        dialog.dismiss();
    }
}
