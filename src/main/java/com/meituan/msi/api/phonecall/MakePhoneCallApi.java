/*
 * Implements makePhoneCall by opening the system dialer with a tel: URI rather than placing the
 * call itself. When the request's _mt.dealSpecialTel flag is set, the string is split on '/', and
 * each non-empty part is rewritten so an extension follows a ',,' pause. If several parts remain,
 * an AlertDialog lets the user pick one. The dialog's listeners share one MsiContext and clear the
 * dismiss listener before the dialog closes, so a pick or a cancel is not also reported as error
 * 20005.
 */
package com.meituan.msi.api.phonecall;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.api.IMsiApi;
import com.meituan.msi.api.MSIError;
import com.meituan.msi.bean.MsiContext;

import java.util.LinkedList;
import java.util.regex.Pattern;

/**
 * 拨打电话api
 */
public class MakePhoneCallApi implements IMsiApi {

    /**
     * Success carries an empty string once startActivity returns. If startActivity throws, error
     * 500 with code 20002 is sent, and the early return keeps onSuccess from firing as well.
     */
    public final void dial(String phoneNumber, MsiContext context, Context androidContext) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_DIAL);
        // NEW_TASK lets startActivity work even when the given context is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setData(Uri.parse("tel:" + phoneNumber));
        try {
            androidContext.startActivity(intent);
        } catch (Exception ex) {
            context.onError(500, "startActivity exception " + ex, MSIError.createLevel1Error(20002));
            return;
        }
        context.onSuccess("");
    }

    /**
     * Rewrites the extension separator to ',,' in three cases and otherwise returns the input
     * unchanged. For example, 13800001111-123 matches the first pattern (11 to 20 digits, '-',
     * then 1 to 10 digits) and becomes 13800001111,,123.
     */
    public final String formatPhoneNumber(String originalPhoneNumber) {
        String phoneNumber;
        final int MAX_PHONE_LENGTH = 11;
        final String SPLITER = "-";
        String appendix = ",,";
        if (Pattern.compile("^\\d{" + MAX_PHONE_LENGTH + ",20}-\\d{1,10}$").matcher(originalPhoneNumber).matches()) {
            // 手机+分机号11+(-分割),如1xxxxxxxxxx-123
            phoneNumber = originalPhoneNumber.replace(SPLITER, appendix);
        } else {
            // Landline with extension: an optional area code of 0 plus 2 or 3 digits and '-', then
            // a 7 or 8 digit number, '-', and a 1 to 6 digit extension.
            boolean isTelPhone = Pattern.compile("^(0\\d{2,3}\\-)?\\d{7,8}-\\d{1,6}$").matcher(originalPhoneNumber).matches();
            if (isTelPhone) {
                // 座机+分机号,如0xx-xxxxxxxx-123
                String[] tempSplitNumbers = originalPhoneNumber.split(SPLITER);
                // Examples: 010-12345678-99 splits into three parts and becomes 010-12345678,,99,
                // while 12345678-99 splits into two and becomes 12345678,,99.
                switch (tempSplitNumbers.length) {
                    case 2: {
                        phoneNumber = tempSplitNumbers[0] + appendix + tempSplitNumbers[1];
                        break;
                    }
                    case 3: {
                        phoneNumber = tempSplitNumbers[0] + SPLITER + tempSplitNumbers[1] + appendix + tempSplitNumbers[2];
                        break;
                    }
                    default: {
                        phoneNumber = originalPhoneNumber;
                        break;
                    }
                }
            } else {
                phoneNumber = originalPhoneNumber;
                String digits;
                // A 400 or 800 number must have more than 10 digits once '-' and ',' are dropped.
                // The first 10 digits go before ',,' and the rest after, so 400-123-4567-89
                // becomes 400123456789 and then 4001234567,,89.
                boolean is400Phone = !TextUtils.isEmpty(phoneNumber)
                        && (digits = phoneNumber.replace(SPLITER, "").replace(",", "")).length() > 10
                        && (digits.startsWith("400") || digits.startsWith("800"));
                if (is400Phone) {
                    phoneNumber = phoneNumber.replace(SPLITER, "").replace(",", "");
                    if (phoneNumber.length() > 10) {
                        phoneNumber = phoneNumber.substring(0, 10) + appendix + phoneNumber.substring(10, phoneNumber.length());
                    }
                }
            }
        }
        return phoneNumber;
    }

    /**
     * The annotation asks for the UI thread, which showing the AlertDialog requires. Without the
     * dealSpecialTel flag, the number goes to the dialer unformatted.
     */
    @MsiApiMethod(name = "makePhoneCall", request = PhoneCallParam.class, onUiThread = true)
    public void makePhoneCall(PhoneCallParam param, MsiContext context) {
        Activity activity = context.c();
        // With no Activity there is nothing to start the dialer from or host the picker, so error
        // 500 with code 58999 ends the call.
        if (activity == null) {
            context.onError(500, "context is null", MSIError.createLevel1Error(58999));
            return;
        }
        if (param._mt != null && param._mt.dealSpecialTel) {
            // For example, '/123/0571-88888888-1' splits into '', '123' and '0571-88888888-1'. The
            // empty part is dropped, which leaves two numbers and so opens the picker.
            String[] tempNumbers = param.phoneNumber.split("/");
            LinkedList<String> list = new LinkedList<>();
            for (String temp : tempNumbers) {
                if (!TextUtils.isEmpty(temp)) {
                    list.add(temp);
                }
            }
            String[] numbers = list.toArray(new String[0]);
            // An empty string or one made only of '/' characters leaves no parts, so the raw
            // string is dialed unchanged.
            if (numbers.length == 0) {
                dial(param.phoneNumber, context, activity);
            } else if (numbers.length == 1) {
                dial(formatPhoneNumber(numbers[0]), context, activity);
            } else {
                // Each listed number is formatted only when it is tapped. Tapping dials it, the 取消
                // button reports 20004, and any other dismissal reports 20005.
                new AlertDialog.Builder(activity)
                        .setTitle("拨打电话")
                        .setItems(numbers, new NumberClickListener(this, numbers, context, activity))
                        .setCancelable(true)
                        .setOnDismissListener(new PickerDismissListener(context))
                        .setNegativeButton("取消", new CancelClickListener(context))
                        .create().show();
            }
        } else {
            dial(param.phoneNumber, context, activity);
        }
    }

    /**
     * Handles the negative button. The dismiss listener is cleared first because the dialog closes
     * after this click and would otherwise also report 20005. Then error 400 with code 20004 is
     * sent.
     */
    static class CancelClickListener implements DialogInterface.OnClickListener {
      public final MsiContext context;

      @Override
      public final void onClick(DialogInterface dialog, int which) {
        if (dialog instanceof Dialog) {
          ((Dialog) dialog).setOnDismissListener(null);
        }
        this.context.onError(400, "user click cancel button", MSIError.createLevel1Error(20004));
      }

      public CancelClickListener(MsiContext context) {
        this.context = context;
      }
    }

    /**
     * Runs when the picker is dismissed without a choice, reporting error 400 with code 20005. The
     * picker is cancelable, so back or an outside touch ends here.
     */
    static class PickerDismissListener implements DialogInterface.OnDismissListener {
      public final MsiContext context;

      @Override
      public final void onDismiss(DialogInterface dialog) {
        this.context.onError(400, "user cancel with click outset", MSIError.createLevel1Error(20005));
      }

      public PickerDismissListener(MsiContext context) {
        this.context = context;
      }
    }

    /**
     * Holds the same numbers array the dialog lists, so the index in which points straight at the
     * tapped entry. That entry is formatted and dialed before the dialog closes.
     */
    static class NumberClickListener implements DialogInterface.OnClickListener {
      public final MakePhoneCallApi api;
      public final String[] numbers;
      public final MsiContext context;
      public final Context androidContext;

      @Override
      public final void onClick(DialogInterface dialog, int which) {
        this.api.dial(this.api.formatPhoneNumber(numbers[which]), this.context, this.androidContext);
        // Clearing the dismiss listener before dismiss() keeps a completed pick from being
        // followed by a 20005 error.
        if (dialog instanceof Dialog) {
          ((Dialog) dialog).setOnDismissListener(null);
        }
        dialog.dismiss();
      }

      public NumberClickListener(MakePhoneCallApi api, String[] numbers, MsiContext context, Context androidContext) {
        this.api = api;
        this.numbers = numbers;
        this.context = context;
        this.androidContext = androidContext;
      }
    }
}
