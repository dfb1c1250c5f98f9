package com.meituan.android.pay.fragment;

import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;

import com.meituan.android.pay.common.promotion.bean.Agreement;
import com.meituan.android.paybase.common.analyse.AnalyseUtils;
import com.meituan.android.paybase.common.analyse.cat.CatUtils;
import com.meituan.android.paybase.utils.UriUtils;

/**
 * Row listener for one agreement in the bottom sheet; the dialog and the map are shared by every
 * row of that sheet.
 */
final class VerifyBankInfoFragment$$Lambda$15 implements View.OnClickListener {
    public final VerifyBankInfoFragment fragment;
    public final Dialog dialog;
    public final String text;
    public final AnalyseUtils.MapBuilder mapBuilder;
    public final Agreement agreement;

    public VerifyBankInfoFragment$$Lambda$15(VerifyBankInfoFragment verifyBankInfoFragment, Dialog dialog, String str, AnalyseUtils.MapBuilder mapBuilder, Agreement agreement) {
        this.fragment = verifyBankInfoFragment;
        this.dialog = dialog;
        this.text = str;
        this.mapBuilder = mapBuilder;
        this.agreement = agreement;
    }

    /**
     * Dismisses the sheet before opening the agreement URL; a null or empty URL is only logged,
     * and nothing opens.
     */
    @Override
    public final void onClick(View view) {
        dialog.dismiss();
        AnalyseUtils.logEvent("b_hxOEn", mapBuilder.map, AnalyseUtils.EventType.CLICK, -1);
        if (!TextUtils.isEmpty(agreement.getUrl())) {
            UriUtils.openUrl(fragment.getActivity(), agreement.getUrl(), true);
        } else {
            CatUtils.logCustom("urlIsNull",
                    "\u9a8c\u8bc1\u94f6\u884c\u5361\u4fe1\u606f\u9875\u9762\u534f\u8bae\u5c55\u793a\u94fe\u63a5\u4e3a\u7a7a");
        }
    }
}
