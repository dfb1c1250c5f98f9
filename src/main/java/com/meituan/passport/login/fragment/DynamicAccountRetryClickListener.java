/*
 * Click handler for the two retry actions of the dynamic-account login screen. It reaches the
 * fragment through the this$0 field of its DynamicAccountLoginFragment$13 owner.
 */
package com.meituan.passport.login.fragment;

import android.view.View;

import com.meituan.passport.utils.StatisticsUtils;

public final class DynamicAccountRetryClickListener implements View.OnClickListener {
    public final int mode;
    public final DynamicAccountLoginFragment$13 owner;

    @Override
    public final void onClick(View view) {
        // Mode 0 re-sends the request service, and any other mode calls the retry handler's retry.
        // In both branches the action runs before the click report, so an action that throws skips
        // the report.
        switch (this.mode) {
            case 0:
                this.owner.this$0.requestService.send();
                StatisticsUtils.reportModelClick(this.owner.this$0, "b_uwle8hr3", "c_ph4yzc83");
                return;
            default:
                this.owner.this$0.retryHandler.retry();
                StatisticsUtils.reportModelClick(this.owner.this$0, "b_b3t1tsbz", "c_ph4yzc83");
                return;
        }
    }

    public DynamicAccountRetryClickListener(DynamicAccountLoginFragment$13 dynamicAccountLoginFragment$13, int mode) {
        this.mode = mode;
        this.owner = dynamicAccountLoginFragment$13;
    }
}
