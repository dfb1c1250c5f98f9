// Stands in for the pay SDK's main pay page: a pay request talks to the pay server (none here), so starting one only records it.
package com.meituan.android.pay.activity;

import android.app.Activity;

import com.meituan.android.paybase.common.activity.PayBaseActivity;

import java.util.HashMap;

public class PayActivity extends PayBaseActivity {
    public static String lastRequestUrl;

    /** Shows or hides the page's progress. */
    public void setLoading(boolean loading) {
        if (loading) {
            showProgress();
        } else {
            hideProgress();
        }
    }

    public static void startPayRequest(Activity activity, String url, HashMap<String, String> params,
            HashMap<String, String> extra, int tag, Object callback) {
        lastRequestUrl = url;
    }
}
