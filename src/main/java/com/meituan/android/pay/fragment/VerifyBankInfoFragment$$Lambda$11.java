package com.meituan.android.pay.fragment;

import android.app.Dialog;

import com.meituan.android.paybase.common.analyse.AnalyseUtils;
import com.meituan.android.paybase.dialog.BasePayDialog;

final class VerifyBankInfoFragment$$Lambda$11 implements BasePayDialog.OnClickDialogButton {
    public final VerifyBankInfoFragment fragment;

    public VerifyBankInfoFragment$$Lambda$11(VerifyBankInfoFragment verifyBankInfoFragment) {
        this.fragment = verifyBankInfoFragment;
    }

    /**
     * Confirm button: dismisses the dialog only if one was passed, logs the click with bind-card
     * id, entry and transaction id, then calls onDialogConfirm.
     */
    @Override
    public final void onClickButton(Dialog dialog) {
        if (dialog != null) {
            dialog.dismiss();
        }
        AnalyseUtils.MapBuilder builder = new AnalyseUtils.MapBuilder();
        builder.add("id_bindcard", fragment.bindCardId);
        builder.add("entry", fragment.entry);
        builder.add("trans_id", fragment.transId);
        AnalyseUtils.logEvent("b_pay_x5sxapax_mc", builder.map, AnalyseUtils.EventType.CLICK, -1);
        fragment.onDialogConfirm();
    }
}
