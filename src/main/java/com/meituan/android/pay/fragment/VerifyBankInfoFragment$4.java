package com.meituan.android.pay.fragment;

import android.text.TextUtils;

import com.meituan.android.pay.activity.PayActivity;
import com.meituan.android.pay.common.payment.utils.PayRequestUtils;
import com.meituan.android.pay.hellodialog.DiscountDowngradeDialog;
import com.meituan.android.pay.utils.BindPayUtils;
import com.meituan.android.pay.utils.PayExceptionUtils;
import com.meituan.android.paybase.common.analyse.AnalyseUtils;
import com.meituan.android.paybase.common.analyse.MeituanPayAnalyseUtil;
import com.meituan.android.paybase.retrofit.PayException;

/**
 * Handles the two choices of the discount-downgrade dialog for a failed payment. Each branch logs
 * its own click event with the trans id and the exception's error code.
 */
class VerifyBankInfoFragment$4 implements DiscountDowngradeDialog.DowngradeListener {
    public final PayException exception;
    public final VerifyBankInfoFragment fragment;

    public VerifyBankInfoFragment$4(VerifyBankInfoFragment verifyBankInfoFragment, PayException payException) {
        this.fragment = verifyBankInfoFragment;
        this.exception = payException;
    }

    @Override
    public final void onConfirm() {
        // Bind-pay state is reset on confirm even when no request follows.
        BindPayUtils.resetState(this.fragment.getActivity());
        String currentUrl = PayRequestUtils.getParam(this.fragment.getActivity(), "current_url");
        // Without a stored current_url nothing is re-sent, but the confirm click is still logged.
        if (!TextUtils.isEmpty(currentUrl)) {
            PayActivity.startPayRequest(this.fragment.getActivity(), currentUrl, this.fragment.requestParams, null, 3, this.fragment);
        }
        AnalyseUtils.MapBuilder builder = new AnalyseUtils.MapBuilder();
        builder.put("trans_id", MeituanPayAnalyseUtil.transId);
        builder.put("error_code", this.exception.code);
        AnalyseUtils.logClick("b_pay_ovwlfccy_mc", builder.map);
    }

    @Override
    public final void onClose() {
        // Closing hands the original exception to the common handler instead of retrying.
        PayExceptionUtils.handleException(this.fragment.getActivity(), this.exception, 3);
        AnalyseUtils.MapBuilder builder = new AnalyseUtils.MapBuilder();
        builder.put("trans_id", MeituanPayAnalyseUtil.transId);
        builder.put("error_code", this.exception.code);
        AnalyseUtils.logClick("b_pay_t3anxiv9_mc", builder.map);
    }
}
