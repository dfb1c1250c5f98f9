package com.meituan.android.pay.fragment;

import android.view.View;

import com.meituan.android.pay.model.bean.CardBinTip;

import java.util.Objects;

/**
 * Click listener bound to one CardBinTip; the tip is stored as given, in a public field that is
 * not final.
 */
final class VerifyBankInfoFragment$$Lambda$14 implements View.OnClickListener {
    public CardBinTip cardBinTip;

    VerifyBankInfoFragment$$Lambda$14(CardBinTip cardBinTip) {
        this.cardBinTip = cardBinTip;
    }

    @Override
    public final void onClick(View view) {
        Objects.requireNonNull(this.cardBinTip);
        throw null;
    }
}
