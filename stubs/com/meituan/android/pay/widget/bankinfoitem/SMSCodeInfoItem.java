// Stands in for the pay SDK's SMS-code row: an input plus a resend button that asks its listener to send a code.
package com.meituan.android.pay.widget.bankinfoitem;

import android.content.Context;

import com.meituan.android.pay.model.bean.BankFactor;

public class SMSCodeInfoItem extends SimpleBankInfoItem {
    public final BankFactor bankFactor;
    public SMSCodeListener smsCodeListener;
    public String resendButtonTag;

    public SMSCodeInfoItem(Context context, BankFactor bankFactor) {
        super(context);
        this.bankFactor = bankFactor;
    }

    public void setSMSCodeListener(SMSCodeListener listener) {
        this.smsCodeListener = listener;
    }

    public void setResendButtonTag(String tag) {
        this.resendButtonTag = tag;
    }

    public interface SMSCodeListener {
        void sendSmsCode();
    }
}
