/*
 * A dialog button handler that only reports a click event for the dynamic-account login page. The
 * button index passed in is never read, so every button of the dialog produces the same report.
 */
package com.meituan.passport.login.fragment;

import android.content.DialogInterface;

import com.meituan.passport.utils.StatisticsUtils;

import java.util.Objects;

public final class DynamicAccountDialogClickListener implements DialogInterface.OnClickListener {
    public final DynamicAccountLoginFragment fragment;

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        DynamicAccountLoginFragment dynamicAccountLoginFragment = this.fragment;
        int defaultFlag = DynamicAccountLoginFragment.DEFAULT_FLAG;
        Objects.requireNonNull(dynamicAccountLoginFragment);
        StatisticsUtils.reportModelClick(dynamicAccountLoginFragment, "b_chdqd2ks", "c_ph4yzc83");
    }

    public DynamicAccountDialogClickListener(DynamicAccountLoginFragment fragment) {
        this.fragment = fragment;
    }
}
