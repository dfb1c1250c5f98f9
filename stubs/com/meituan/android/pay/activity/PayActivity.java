// Stands in for the pay SDK's main pay page: a pay request talks to the pay server (none here), so starting one does nothing.
package com.meituan.android.pay.activity;

import android.app.Activity;

import com.meituan.android.paybase.common.activity.PayBaseActivity;

import java.util.HashMap;

public class PayActivity extends PayBaseActivity {
    /** Shows or hides the page's progress. */
    public void setLoading(boolean loading) {
        if (loading) {
            showProgress();
        } else {
            hideProgress();
        }
    }

    /** Ends the pay page with the error as its result (the pay stays unpaid). */
    public static void finishWithException(Activity activity, com.meituan.android.paybase.retrofit.PayException exception) {
        if (activity == null) {
            return;
        }
        android.content.Intent data = new android.content.Intent();
        data.putExtra("pay_error_code", exception == null ? 0 : exception.code);
        data.putExtra("pay_error_msg", exception == null ? null : exception.getMessage());
        activity.setResult(Activity.RESULT_CANCELED, data);
        activity.finish();
    }

    /** Ends the pay page as failed with the message and code (the pay stays unpaid). */
    public static void handlePayFail(Activity activity, String message, int code) {
        finishWithException(activity, new com.meituan.android.paybase.retrofit.PayException(code, message, 1, "", ""));
    }

    public static void startPayRequest(Activity activity, String url, HashMap<String, String> params,
            HashMap<String, String> extra, int tag, Object callback) {
    }
}
