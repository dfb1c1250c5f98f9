package com.meituan.android.pay.fragment;

import android.view.View;

import com.meituan.android.pay.model.bean.HelpInfo;
import com.meituan.android.paybase.common.analyse.AnalyseUtils;
import com.meituan.android.paybase.common.dialog.PayDialog;
import com.meituan.android.paybase.dialog.BasePayDialog;

import java.util.Objects;

final class VerifyBankInfoFragment$$Lambda$7 implements View.OnClickListener {
    public final VerifyBankInfoFragment fragment;

    public VerifyBankInfoFragment$$Lambda$7(VerifyBankInfoFragment verifyBankInfoFragment) {
        this.fragment = verifyBankInfoFragment;
    }

    /**
     * getHelpTip() must be non-null. With no help info the click does nothing, not even logging.
     */
    @Override
    public final void onClick(View view) {
        if (fragment.bankInfo.getHelpTip().getHelpInfo() != null) {
            AnalyseUtils.logEvent("b_wU1ba", null, AnalyseUtils.EventType.CLICK, -1);
            HelpInfo info = fragment.bankInfo.getHelpTip().getHelpInfo();
            BasePayDialog.Builder builder = new PayDialog.Builder(fragment.getActivity());
            Objects.requireNonNull(info);
            builder.title = null;
            builder.content = null;
            builder.negativeText = null;
            builder.positiveText = null;
            builder.create().show();
        }
    }
}
