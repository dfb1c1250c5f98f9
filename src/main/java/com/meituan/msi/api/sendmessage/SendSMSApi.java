/*
 * Exposes one SMS-compose call under two names, and the deprecated sendSMS forwards to sendSms.
 * The call needs an activity. It turns a comma-separated phone list into a semicolon-separated
 * smsto: URI, attaches any message body, and starts an ACTION_SENDTO intent in a new task. A
 * missing activity or no app to handle the intent reports error 58999, and a successful launch
 * reports success with an empty string.
 */
package com.meituan.msi.api.sendmessage;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.api.IMsiApi;
import com.meituan.msi.api.MSIError;
import com.meituan.msi.bean.MsiContext;

public class SendSMSApi implements IMsiApi {
    @MsiApiMethod(name = "sendSMS", request = SendSMSParams.class, onUiThread = true)
    @Deprecated
    public void sendSMS(SendSMSParams params, MsiContext context) {
        sendSms(params, context);
    }

    @MsiApiMethod(name = "sendSms", request = SendSMSParams.class, onUiThread = true)
    public void sendSms(SendSMSParams params, MsiContext context) {
        Context activity = context.getActivity();
        if (activity == null) {
            context.onError("activity is null", MSIError.createLevel1Error(58999));
            return;
        }
        String content = TextUtils.isEmpty(params.content) ? "" : params.content;
        String phoneNumber = TextUtils.isEmpty(params.phoneNumber) ? "" : params.phoneNumber;
        // The first entry is always kept, and later empty entries are dropped. For example, "a,,b"
        // splits to [a, "", b] and becomes "a;b". An empty input splits to [""] and gives an empty
        // recipient.
        String[] phoneNumbers = phoneNumber.split(",");
        if (phoneNumbers != null && phoneNumbers.length != 0) {
            StringBuilder phoneNumberTemp = new StringBuilder();
            phoneNumberTemp.append(phoneNumbers[0]);
            for (int i = 1; i < phoneNumbers.length; i++) {
                if (!TextUtils.isEmpty(phoneNumbers[i])) {
                    phoneNumberTemp.append(";");
                    phoneNumberTemp.append(phoneNumbers[i]);
                }
            }
            phoneNumber = phoneNumberTemp.toString();
        } else {
            phoneNumber = "";
        }
        // With no numbers, the URI is just "smsto:", which opens the compose screen with no
        // recipient filled in.
        Uri uriSmsTo = Uri.parse(new StringBuilder("smsto:").append(TextUtils.isEmpty(phoneNumber) ? "" : phoneNumber).toString());
        Intent intent = new Intent(Intent.ACTION_SENDTO, uriSmsTo);
        if (!TextUtils.isEmpty(content)) {
            intent.putExtra("sms_body", content);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            context.onError("no activity found to send sms", MSIError.createLevel1Error(58999));
            return;
        }
        // Success means only that the compose screen was launched, not that a message was sent.
        context.onSuccess("");
    }
}
