package com.meituan.android.pay.fragment;

import com.meituan.android.pay.R;
import com.meituan.android.pay.model.bean.BankFactor;
import com.meituan.android.pay.model.bean.BankInfo;
import com.meituan.android.pay.utils.BankInfoItemUtils;
import com.meituan.android.pay.widget.bankinfoitem.SMSCodeInfoItem;
import com.meituan.android.pay.widget.bankinfoitem.SimpleBankInfoItem;

final class VerifyBankInfoFragment$$Lambda$10 implements BankInfoItemUtils.SMSInfoItemGenerator {
    public final VerifyBankInfoFragment fragment;

    public VerifyBankInfoFragment$$Lambda$10(VerifyBankInfoFragment verifyBankInfoFragment) {
        this.fragment = verifyBankInfoFragment;
    }

    /**
     * Builds the SMS code row. With auto-send set, a code is requested as soon as the row is
     * created, before the resend tag is set.
     */
    @Override
    public final SimpleBankInfoItem getSMSInfoItem(BankFactor bankFactor) {
        SMSCodeInfoItem item = new SMSCodeInfoItem(fragment.getActivity(), bankFactor);
        item.getContentEditText().setHint(fragment.getString(R.string.mpay__sms_code_hint));
        item.setSMSCodeListener(fragment);
        if (bankFactor.isAutoSendSms()) {
            fragment.sendSmsCode();
            BankInfo bankInfo = fragment.bankInfo;
            // bankInfo may be null here; the auto-focus factor is matched against smscode ignoring
            // case.
            if (bankInfo != null && "smscode".equalsIgnoreCase(bankInfo.getAutoFocusFactor())) {
                item.getContentEditText().requestFocus();
            }
        }
        item.setResendButtonTag(bankFactor.getResendButtonTag());
        return item;
    }
}
