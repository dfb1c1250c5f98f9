package com.meituan.android.pay.fragment;

import android.text.TextUtils;
import android.view.View;

import com.meituan.android.paybase.common.analyse.AnalyseUtils;
import com.meituan.android.paybase.common.analyse.cat.CatUtils;
import com.meituan.android.paybase.utils.UriUtils;

/**
 * Opens jumpUrl on click, then logs a click event carrying the fragment's ext, bind-card id, entry
 * and trans id.
 */
class VerifyBankInfoFragment$1 implements View.OnClickListener {
    public final String jumpUrl;
    public final VerifyBankInfoFragment fragment;

    public VerifyBankInfoFragment$1(VerifyBankInfoFragment verifyBankInfoFragment, String str) {
        this.fragment = verifyBankInfoFragment;
        this.jumpUrl = str;
    }

    @Override
    public final void onClick(View view) {
        // getContext() is null once the fragment is detached. With an empty URL or no context,
        // only an error is logged; the link is not opened and no click event is sent.
        if (TextUtils.isEmpty(this.jumpUrl) || this.fragment.getContext() == null) {
            CatUtils.logError("urlIsNull", "营销-jumpUrl链接为空");
            return;
        }
        UriUtils.openUri(this.fragment.getContext(), this.jumpUrl, true);
        AnalyseUtils.MapBuilder builder = new AnalyseUtils.MapBuilder();
        builder.put("ext", this.fragment.ext);
        builder.put("id_bindcard", this.fragment.bindCardId);
        builder.put("entry", this.fragment.entry);
        builder.put("trans_id", this.fragment.transId);
        AnalyseUtils.logEvent("b_pay_9fhru22v_mc", builder.map, AnalyseUtils.EventType.CLICK, -1);
    }
}
