package com.meituan.android.pay.fragment;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.meituan.android.pay.R;
import com.meituan.android.pay.common.payment.utils.PayRequestUtils;
import com.meituan.android.pay.model.bean.QuickBankDetail;
import com.meituan.android.paybase.common.analyse.AnalyseUtils;
import com.meituan.android.paybase.dialog.ToastUtils;
import com.meituan.android.paybase.utils.LoganUtils;
import com.meituan.android.paybase.utils.UriUtils;
import com.meituan.android.paycommon.lib.widgets.NoDuplicateClickListener;

/**
 * Quick-bind button for one bank. It opens the bank app if installed, otherwise its H5 page, then
 * logs a view event and a click event.
 */
class VerifyBankInfoFragment$7 extends NoDuplicateClickListener {
    public final QuickBankDetail detail;
    public final VerifyBankInfoFragment fragment;

    public VerifyBankInfoFragment$7(VerifyBankInfoFragment verifyBankInfoFragment, QuickBankDetail quickBankDetail) {
        this.fragment = verifyBankInfoFragment;
        this.detail = quickBankDetail;
    }

    @Override
    public final void onNoDuplicateClick(View view) {
        String str;
        QuickBankDetail quickBankDetail = this.detail;
        // str feeds is_install_bankapp. It stays null when neither the app nor an H5 URL is
        // available, and both events are still logged.
        if (quickBankDetail.appInstalled) {
            try {
                // String.valueOf turns a missing "url" entry into the text "null" instead of
                // throwing. Any failure to parse or launch is caught, shown as a toast and logged.
                Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(String.valueOf(quickBankDetail.linkMap.get("url"))));
                this.fragment.startActivity(intent);
            } catch (Exception e) {
                ToastUtils.showToast(this.fragment.getActivity(), this.fragment.getString(R.string.mpay__model_d_error_toast));
                LoganUtils.log("VerifyBankInfoFragment_addQuickBindButton", e.getMessage(), null);
            }
            // Recorded as "app" even when the launch above failed.
            str = "app";
        } else if (quickBankDetail.hasH5Url(quickBankDetail.linkMap)) {
            UriUtils.openUri(this.fragment.getActivity(), String.valueOf(this.detail.linkMap.get("h5Url")), true);
            str = "h5";
        } else {
            str = null;
        }
        VerifyBankInfoFragment verifyBankInfoFragment = this.fragment;
        String bankName = this.detail.getBankName();
        int initFlag = VerifyBankInfoFragment.initFlag;
        String str2 = "BIND_TYPE";
        AnalyseUtils.MapBuilder builder = new AnalyseUtils.MapBuilder();
        builder.put("BANK_LIST", bankName);
        builder.put("id_bindcard", verifyBankInfoFragment.bindCardId);
        builder.put("entry", verifyBankInfoFragment.entry);
        // BIND_TYPE is one of two fixed labels, chosen by whether the activity's request params
        // hold a pay_token.
        builder.put(str2, TextUtils.isEmpty(PayRequestUtils.getParam(verifyBankInfoFragment.getActivity(), "pay_token")) ? "独立绑卡" : "签约支付");
        AnalyseUtils.logEvent("b_pay_ogjddygn_mv", builder.map, AnalyseUtils.EventType.VIEW, -1);
        AnalyseUtils.MapBuilder clickBuilder = new AnalyseUtils.MapBuilder();
        clickBuilder.put("bankName", bankName);
        clickBuilder.put("id_bindcard", verifyBankInfoFragment.bindCardId);
        clickBuilder.put("entry", verifyBankInfoFragment.entry);
        clickBuilder.put("is_install_bankapp", str);
        clickBuilder.put(str2, TextUtils.isEmpty(PayRequestUtils.getParam(verifyBankInfoFragment.getActivity(), "pay_token")) ? "独立绑卡" : "签约支付");
        AnalyseUtils.logEvent("b_pay_w5znqzhd_mc", clickBuilder.map, AnalyseUtils.EventType.CLICK, -1);
    }
}
