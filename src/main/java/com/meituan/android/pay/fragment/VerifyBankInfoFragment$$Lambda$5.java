package com.meituan.android.pay.fragment;

import android.content.Context;
import android.view.View;

import com.meituan.android.pay.model.bean.BankLimit;
import com.meituan.android.paybase.common.analyse.AnalyseUtils;
import com.meituan.android.paybase.utils.UriUtils;

import java.util.HashMap;
import java.util.Objects;

final class VerifyBankInfoFragment$$Lambda$5 implements View.OnClickListener {
    public VerifyBankInfoFragment fragment;
    public BankLimit bankLimit;

    public VerifyBankInfoFragment$$Lambda$5(VerifyBankInfoFragment verifyBankInfoFragment, BankLimit bankLimit) {
        this.fragment = verifyBankInfoFragment;
        this.bankLimit = bankLimit;
    }

    /**
     * Logs two click events, each with its own map of the same three fields, then a track event,
     * and only after that navigates.
     */
    @Override
    public final void onClick(View view) {
        AnalyseUtils.MapBuilder builder = new AnalyseUtils.MapBuilder();
        builder.add("id_bindcard", fragment.bindCardId);
        builder.add("entry", fragment.entry);
        builder.add("trans_id", fragment.transId);
        HashMap<String, Object> map = builder.map;
        AnalyseUtils.EventType type = AnalyseUtils.EventType.CLICK;
        AnalyseUtils.logEvent("b_f7uljabr", map, type, -1);
        AnalyseUtils.MapBuilder secondBuilder = new AnalyseUtils.MapBuilder();
        secondBuilder.add("id_bindcard", fragment.bindCardId);
        secondBuilder.add("entry", fragment.entry);
        secondBuilder.add("trans_id", fragment.transId);
        AnalyseUtils.logEvent("b_pay_ubnoci4i_mc", secondBuilder.map, type, -1);
        AnalyseUtils.trackEvent("b_8zyqb801", null);
        Context context = fragment.getContext();
        // A null bankLimit throws here, after all three events have already been logged.
        Objects.requireNonNull(bankLimit);
        UriUtils.openUrl(context, null, true);
    }
}
