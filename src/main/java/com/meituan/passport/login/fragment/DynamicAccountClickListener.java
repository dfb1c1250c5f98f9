/*
 * Dispatches plain view clicks on the dynamic-account login screen by the mode chosen at
 * construction. Each path first reports a click event with its own bid under the same page key.
 * Mode 0 then hands off to the fragment's handleEntryClick, mode 1 jumps to another page from the
 * fragment's activity, and any other mode only reports.
 */
package com.meituan.passport.login.fragment;

import android.view.View;

import com.meituan.passport.utils.StatisticsUtils;
import com.meituan.passport.utils.Utils;

import java.util.Objects;

public final class DynamicAccountClickListener implements View.OnClickListener {
    public final int mode;
    public final DynamicAccountLoginFragment fragment;

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                DynamicAccountLoginFragment dynamicAccountLoginFragment = this.fragment;
                int i = DynamicAccountLoginFragment.DEFAULT_FLAG;
                Objects.requireNonNull(dynamicAccountLoginFragment);
                StatisticsUtils.reportModelClick(dynamicAccountLoginFragment, "b_group_0jpxkqhl_mc", "c_ph4yzc83");
                dynamicAccountLoginFragment.handleEntryClick();
                return;
            // The activity is read from the fragment at click time, not stored when the listener
            // is built.
            case 1:
                DynamicAccountLoginFragment dynamicAccountLoginFragment2 = this.fragment;
                int i2 = DynamicAccountLoginFragment.DEFAULT_FLAG;
                Objects.requireNonNull(dynamicAccountLoginFragment2);
                StatisticsUtils.reportModelClick(dynamicAccountLoginFragment2, "b_group_z8kzlyr3_mc", "c_ph4yzc83");
                Utils.jumpToPage(dynamicAccountLoginFragment2.getActivity(), null);
                return;
            // Any mode other than 0 or 1 ends here and has no effect beyond the report.
            default:
                DynamicAccountLoginFragment dynamicAccountLoginFragment3 = this.fragment;
                int i3 = DynamicAccountLoginFragment.DEFAULT_FLAG;
                Objects.requireNonNull(dynamicAccountLoginFragment3);
                StatisticsUtils.reportModelClick(dynamicAccountLoginFragment3, "b_group_hmh0nkga_mc", "c_ph4yzc83");
                return;
        }
    }

    public DynamicAccountClickListener(DynamicAccountLoginFragment dynamicAccountLoginFragment, int mode) {
        this.mode = mode;
        this.fragment = dynamicAccountLoginFragment;
    }
}
