// Stands in for the pay SDK's payment channel: starts a payment for an activity.
package com.meituan.android.paybase.moduleinterface.payment;

import android.app.Activity;

public interface Payer {
    void execute(Activity activity, String payUrl, String tokenData);
}
