package com.meituan.android.pay.fragment;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;

import com.meituan.android.pay.common.promotion.bean.Agreement;
import com.meituan.android.paycommon.lib.webview.specialcontainer.dialogclose.WebViewDialogCloseActivity;

/**
 * Clickable agreement text that opens the agreement URL in a web dialog with a close control.
 */
class VerifyBankInfoFragment$3 extends ClickableSpan {
    public final Agreement agreement;
    public final VerifyBankInfoFragment fragment;

    public VerifyBankInfoFragment$3(VerifyBankInfoFragment verifyBankInfoFragment, Agreement agreement) {
        this.fragment = verifyBankInfoFragment;
        this.agreement = agreement;
    }

    @Override
    public final void onClick(@NonNull View view) {
        WebViewDialogCloseActivity.open(this.fragment.getContext(), this.agreement.getUrl());
    }

    @Override
    public final void updateDrawState(@NonNull TextPaint textPaint) {
        super.updateDrawState(textPaint);
        // super sets the link colour and an underline; the underline is cleared here and the
        // colour is kept.
        textPaint.setUnderlineText(false);
    }
}
