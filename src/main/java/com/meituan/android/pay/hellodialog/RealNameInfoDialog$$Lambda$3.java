package com.meituan.android.pay.hellodialog;

import android.app.Dialog;
import android.view.View;

/**
 * Right button handler: it only dismisses the dialog and calls no listener.
 */
final class RealNameInfoDialog$$Lambda$3 implements View.OnClickListener {
    public final RealNameInfoDialog dialog;

    public RealNameInfoDialog$$Lambda$3(RealNameInfoDialog realNameInfoDialog) {
        this.dialog = realNameInfoDialog;
    }

    @Override
    public final void onClick(View view) {
        Dialog dialog = this.dialog;
        int i = RealNameInfoDialog.defaultCode;
        dialog.dismiss();
    }
}
