// Stands in for the cashier's auto-pay signing guide dialog (cashier.dialog.AutomaticPayGuideDialog): signing is
// done by the pay server, so the dialog only relays the guide buttons to its listener.
package com.meituan.android.cashier.dialog;

import android.content.Context;

import com.meituan.android.cashier.model.bean.Cashier;
import com.meituan.android.paybase.dialog.BaseDialog;

public class AutomaticPayGuideDialog extends BaseDialog {
    public interface OnClickGuideButtonListener {
        void onClickGuideCancel(Cashier cashier);

        void onClickGuideOpen(String json);
    }

    public final Cashier cashier;
    public final OnClickGuideButtonListener listener;

    public AutomaticPayGuideDialog(Context context, Cashier cashier, OnClickGuideButtonListener listener) {
        super(context);
        this.cashier = cashier;
        this.listener = listener;
        setOnCancelListener(dialog -> {
            if (this.listener != null) {
                this.listener.onClickGuideCancel(this.cashier);
            }
        });
    }
}
