/*
 * SMS code login screen with a larger layout, built on DynamicAccountLoginFragment. onSmsResult
 * turns the result code into a tip shown through showTipMessage, which hides the tip view when the
 * text is empty. When a code is sent, onSendCodeState rewrites the mobile hint to include the
 * phone number. The countdown callbacks color the resend view grey while counting and blue once it
 * ends.
 */
package com.meituan.passport.login.fragment;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.meituan.passport.R;
import com.meituan.passport.utils.Utils;
import com.sankuai.common.utils.ColorUtils;

public class ElderDynamicAccountLoginFragment extends DynamicAccountLoginFragment {

    /**
     * Result 1 shows the too-frequent text in red. Result 2 shows the code-error text for error
     * code 121008 and the timeout text for any other error code, also in red. Result 0 and any
     * other value show the auto sign-up tip in a dark color when autoSignUpMode is 3; otherwise
     * they clear the tip.
     */
    @Override
    public final void onSmsResult(int result, int errorCode) {
        if (tipsTextView == null) {
            return;
        }
        switch (result) {
            case 1:
                showTipMessage(getString(R.string.passport_elder_sms_send_too_frequently));
                tipsTextView.setTextColor(ColorUtils.parseColorOrDefault("#FF2D19", Color.BLACK));
                break;
            case 2:
                String msg;
                if (errorCode == 121008) {//短信验证码错误
                    msg = getString(R.string.passport_sms_code_error);
                } else {
                    msg = getString(R.string.passport_sms_code_timeout);
                }
                showTipMessage(msg);
                tipsTextView.setTextColor(ColorUtils.parseColorOrDefault("#FF2D19", Color.BLACK));
                break;
            case 0:
                if (loginParams.autoSignUpMode == 3) {
                    showTipMessage(getString(R.string.passport_auto_sign_up_tips));
                    tipsTextView.setTextColor(Utils.getColor(getContext(), R.color.passport_black3));
                    break;
                }
                // Passing an empty string makes showTipMessage hide the tip view instead of
                // showing blank text.
                showTipMessage("");
                break;
            default:
                if (this.loginParams.autoSignUpMode == 3) {
                    showTipMessage(getString(R.string.passport_auto_sign_up_tips));
                    tipsTextView.setTextColor(Utils.getColor(getContext(), R.color.passport_black3));
                    break;
                }
                showTipMessage("");
                break;

        }
    }

    /**
     * TextUtils.isEmpty treats null as empty, so both null and "" set GONE and the tip then takes
     * no layout space.
     */
    public final void showTipMessage(String msg) {
        if (tipsTextView == null) {
            return;
        }
        if (TextUtils.isEmpty(msg)) {
            tipsTextView.setVisibility(View.GONE);
        } else {
            tipsTextView.setVisibility(View.VISIBLE);
            tipsTextView.setText(msg);
        }
    }


    @Override
    public final void onSendCodeState(int status) {
        super.onSendCodeState(status);
        // The phone number is put into the hint only for status 21, and never when codeType is 32.
        if (status == 21 && codeType != 32) {
            mobileHintView.setText(getContext().getResources().getString(R.string.passport_elder_sms_will_send_to_mobile, getPhoneNumberText()));
        }
    }

    @Override
    public final void onCountdownStart(int remainInSec) {
        super.onCountdownStart(remainInSec);
        // The isAdded check skips recoloring while the fragment is not attached to an activity.
        if (isAdded()) {
            TextView resendView = this.resendCodeView;
            if (resendView != null) {
                resendView.setTextColor(ColorUtils.parseColorOrDefault("#999999", Color.BLACK));
            }
        }
    }

    @Override
    public final void onCountdownEnd(int remainInSec) {
        // Once the countdown ends, the resend view turns blue, in contrast to the grey set when it
        // started.
        super.onCountdownEnd(remainInSec);
        if (isAdded()) {
            TextView resendView = this.resendCodeView;
            if (resendView != null) {
                resendView.setTextColor(ColorUtils.parseColorOrDefault("#ff0A77F5", Color.BLACK));
            }
        }
    }

    @Override
    public final int getLayoutId() {
        return R.layout.passport_fragment_elder_dynamiclogin;
    }

}
