// Stands in for the Metrics SDK's base of page-response listeners: the page and response hooks, each doing nothing unless overridden.
package com.meituan.metrics.laggy.respond;

import android.app.Activity;

import com.meituan.metrics.laggy.respond.model.SingleRespondLaggyModel;

public abstract class BaseResponseListener {
    public void onRespondModel(int activityHash, SingleRespondLaggyModel model) {
    }

    public void onPageEnter(Activity activity, int activityHash) {
    }

    public void onMrnResponseStart(int activityHash, long startTime) {
    }

    public void onMrnResponseEnd(int activityHash, long startTime) {
    }

    public void onNativeResponseStart(int activityHash, long startTime) {
    }

    public void onNativeResponseEnd(int activityHash, long startTime) {
    }

    public boolean isEnabled() {
        return false;
    }
}
