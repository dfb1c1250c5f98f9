package com.meituan.android.pay.fragment;

import android.app.Dialog;

import com.meituan.android.paybase.common.analyse.AnalyseUtils;
import com.meituan.android.paybase.dialog.BasePayDialog;

final class VerifyBankInfoFragment$$Lambda$12 implements BasePayDialog.OnClickDialogButton {
    public final VerifyBankInfoFragment fragment;

    public VerifyBankInfoFragment$$Lambda$12(VerifyBankInfoFragment verifyBankInfoFragment) {
        this.fragment = verifyBankInfoFragment;
    }

    /**
     * Other button of the same dialog: same null-guarded dismiss and fields as the confirm
     * handler, a different event id, and no further action.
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
        AnalyseUtils.logEvent("b_pay_eb4ej3oq_mc", builder.map, AnalyseUtils.EventType.CLICK, -1);
    }
}
