package com.meituan.android.pay.fragment;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.meituan.android.pay.model.bean.BankInfo;
import com.meituan.android.pay.widget.bankinfoitem.SMSCodeInfoItem;
import com.meituan.android.paybase.common.fragment.PayBaseFragment;
import com.meituan.android.paybase.widgets.ProgressButton;
import com.meituan.android.paybase.widgets.keyboard.CustomKeyboardView;

import java.util.HashMap;

/**
 * The bank-card verification page: the bank's inputs, an SMS code row, agreements and the submit
 * button. Submitting and sending codes go to the pay server.
 */
public class VerifyBankInfoFragment extends PayBaseFragment implements View.OnClickListener,
        SMSCodeInfoItem.SMSCodeListener {

    /** How the page was first filled (0 until the page data arrives). */
    public static int initFlag;

    public BankInfo bankInfo;
    public HashMap<String, String> requestParams = new HashMap<>();
    public String transId;
    public String entry;
    public String bindCardId;
    public String bankTypeId;
    public String ext;

    public View promoLayout;
    public View touchFeedbackView;
    public View focusView;
    public ProgressButton submitButton;
    public CustomKeyboardView keyboard;

    /** Seconds left until the SMS code can be sent again (0 when it can). */
    public long smsCountDown;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            if (arguments.getSerializable("bankInfo") instanceof BankInfo) {
                bankInfo = (BankInfo) arguments.getSerializable("bankInfo");
            }
            transId = arguments.getString("trans_id");
            entry = arguments.getString("entry");
            bindCardId = arguments.getString("id_bindcard");
            bankTypeId = arguments.getString("bank_type_id");
            ext = arguments.getString("ext");
        }
    }

    public String getPageTag() {
        return getUniqueId();
    }

    public boolean hasCheckbox() {
        return bankInfo != null && bankInfo.getCheckbox() != null;
    }

    public void handleTimerTick(long millisUntilFinished) {
        smsCountDown = millisUntilFinished / 1000;
    }

    /** Asks the pay server for a code: the resend wait starts over. */
    @Override
    public void sendSmsCode() {
        smsCountDown = 60;
    }

    /** The confirm button of the bank's notice: back to the previous page. */
    public void onDialogConfirm() {
        onBackPressed();
    }

    /** A full-width row text of the agreement chooser. */
    public TextView createOptionTextView() {
        TextView view = new TextView(getContext());
        view.setGravity(Gravity.CENTER);
        int padding = (int) (15 * getResources().getDisplayMetrics().density);
        view.setPadding(0, padding, 0, padding);
        return view;
    }

    /** Submit: the pay server checks the card; the button waits until it answers. */
    @Override
    public void onClick(View view) {
        if (view == submitButton && submitButton != null) {
            submitButton.setEnabled(false);
        }
    }
}
