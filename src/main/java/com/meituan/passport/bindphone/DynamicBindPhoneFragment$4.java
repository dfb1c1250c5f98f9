package com.meituan.passport.bindphone;

import com.meituan.passport.R;
import com.meituan.passport.converter.FailedCallbacks;
import com.meituan.passport.exception.ApiException;
import com.meituan.passport.exception.babel.ErrorCodeUtil;
import com.meituan.passport.utils.Utils;

/**
 * Failure handler for the SMS send. It still shows which number the code was meant for, shows the
 * error message when present, reports the failure and returns false.
 */
class DynamicBindPhoneFragment$4 implements FailedCallbacks {
    public final DynamicBindPhoneFragment fragment;

    public DynamicBindPhoneFragment$4(DynamicBindPhoneFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean failed(ApiException exception, boolean hit) {
        fragment.phoneNumberText.setText(Utils.formatString(fragment.getContext(), R.string.passport_sms_will_send_to_mobile, fragment.getFormattedMobileText()));
        // Without an exception the previous error text stays.
        if (exception != null) {
            fragment.errorView.setText(exception.getMessage());
        }
        ErrorCodeUtil.reportError("三方绑定获取短信失败");
        return false;
    }
}
