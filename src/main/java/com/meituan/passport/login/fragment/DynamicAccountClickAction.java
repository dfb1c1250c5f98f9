/*
 * Routes two kinds of taps on the dynamic-account login screen to the fragment it was built with,
 * choosing the branch by the mode given at construction. Mode 0 hides the keyboard, hands
 * confirmation to the fragment and reports a click. Any other mode hides the keyboard, reports a
 * click and encrypts the entered number. When both the encrypted number and the country code are
 * non-empty, it then sends a check-other-login-types request through a PassportNetWorkLoader whose
 * result goes to DynamicAccountLoginFragment$1.
 */
package com.meituan.passport.login.fragment;

import android.text.TextUtils;
import android.view.View;

import com.meituan.passport.RecommendHelper;
import com.meituan.passport.clickaction.ClickAction;
import com.meituan.passport.encryption.EncryptionUtils;
import com.meituan.passport.network.PassportNetWorkLoader;
import com.meituan.passport.pojo.request.DeviceInfoManagerParams;
import com.meituan.passport.pojo.response.OtherLoginTypeResult;
import com.meituan.passport.utils.NetUtils;
import com.meituan.passport.utils.StatisticsUtils;
import com.meituan.passport.utils.Utils;
import com.sankuai.meituan.retrofit2.Call;

import java.util.Objects;

public final class DynamicAccountClickAction implements ClickAction {
    public final int mode;
    public final DynamicAccountLoginFragment fragment;

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            // Confirm path: the keyboard is hidden before handleConfirmClick runs, and the click
            // is reported only after it returns.
            case 0:
                DynamicAccountLoginFragment dynamicAccountLoginFragment = this.fragment;
                int i = DynamicAccountLoginFragment.DEFAULT_FLAG;
                Objects.requireNonNull(dynamicAccountLoginFragment);
                Utils.hideKeyboard(dynamicAccountLoginFragment);
                dynamicAccountLoginFragment.handleConfirmClick();
                StatisticsUtils.reportModelClick(dynamicAccountLoginFragment, "b_ze6u755j", "c_ph4yzc83");
                return;
            // Every mode other than 0 lands here, so a mode of 1, 2 or -1 all start the
            // other-login-types check.
            default:
                DynamicAccountLoginFragment loginFragment = this.fragment;
                int i2 = DynamicAccountLoginFragment.DEFAULT_FLAG;
                Objects.requireNonNull(loginFragment);
                Utils.hideKeyboard(loginFragment);
                StatisticsUtils.reportModelClick(loginFragment, "b_group_o4ckntn8_mc", "c_ph4yzc83");
                String encryptedNumber = EncryptionUtils.encrypt(loginFragment.mobileInfo.number);
                String countryCode = loginFragment.mobileInfo.countryCode;
                // An empty encrypted number or an empty country code ends the click with no
                // request sent; the click report above has already gone out by then.
                if (!TextUtils.isEmpty(encryptedNumber) && !TextUtils.isEmpty(countryCode) && loginFragment.mobileInfo != null) {
                    DeviceInfoManagerParams deviceInfoManagerParams = new DeviceInfoManagerParams();
                    Call<OtherLoginTypeResult> checkOtherLoginTypes = NetUtils.getApiService().checkOtherLoginTypes(deviceInfoManagerParams.buildParamMap(), encryptedNumber, countryCode, NetUtils.getRequestExtra(), RecommendHelper.getInstance().getTicket());
                    // The call, the fragment manager and the callback are all set on the loader
                    // before load() is called.
                    PassportNetWorkLoader loader = new PassportNetWorkLoader<>();
                    loader.call = checkOtherLoginTypes;
                    loader.fragmentManager = loginFragment.getFragmentManager();
                    loader.callback = new DynamicAccountLoginFragment$1(loginFragment);
                    loader.load();
                    return;
                }
                return;
        }
    }

    public DynamicAccountClickAction(DynamicAccountLoginFragment dynamicAccountLoginFragment, int mode) {
        this.mode = mode;
        this.fragment = dynamicAccountLoginFragment;
    }
}
