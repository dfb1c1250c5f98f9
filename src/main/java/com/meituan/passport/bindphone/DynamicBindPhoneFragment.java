/*
 * Second step of phone binding: sends an SMS code to the number held in token, with the country
 * code in sessionId, runs a resend countdown and submits the entered code to bind. initArguments
 * builds the send-SMS service. setupSubtitle either sends a code at once or resumes a countdown
 * from an earlier request, using the static lastRequestCode and lastSmsAction, which outlive the
 * fragment instance. A successful send stores the returned action and requestCode in loginParams,
 * and the bind request made in verifyListener carries them along with the typed code. The
 * CountdownTimer calls tick with the remaining seconds and complated at the end to update the
 * resend button.
 */
package com.meituan.passport.bindphone;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.meituan.android.singleton.ContextSingleton;
import com.meituan.passport.ControlerInstance;
import com.meituan.passport.R;
import com.meituan.passport.UserCenter;
import com.meituan.passport.clickaction.ClickAction;
import com.meituan.passport.clickaction.Param;
import com.meituan.passport.converter.FailedCallbacks;
import com.meituan.passport.converter.SuccessCallBacks;
import com.meituan.passport.exception.ApiException;
import com.meituan.passport.exception.babel.ErrorCodeUtil;
import com.meituan.passport.pojo.Mobile;
import com.meituan.passport.pojo.request.MobileParams;
import com.meituan.passport.pojo.response.SmsResult;
import com.meituan.passport.service.BindMobileService;
import com.meituan.passport.service.INetWorkService;
import com.meituan.passport.service.NetWorkServiceType;
import com.meituan.passport.utils.CountdownTimer;
import com.meituan.passport.utils.LoginFunnelManager;
import com.meituan.passport.utils.StatisticsUtils;
import com.meituan.passport.utils.Utils;
import com.meituan.passport.view.PassportEditText;
import com.meituan.passport.view.TextButton;
import com.meituan.passport.view.VerificationFrameView;
import com.sankuai.common.utils.ColorUtils;
import com.sankuai.common.utils.NumberUtils;

import java.util.HashMap;

public class DynamicBindPhoneFragment extends BaseBindPhoneFragment implements CountdownTimer.Callback {
    /**
     * Static so a recreated fragment can reuse the last issued request code; an empty value forces
     * a fresh send in setupSubtitle.
     */
    public static String lastRequestCode = "";
    public TextView phoneNumberText;
    /**
     * Static companion of lastRequestCode; set back to 0 whenever setupSubtitle takes the
     * fresh-send path.
     */
    public static int lastSmsAction;
    public TextButton sendButton;
    public INetWorkService<MobileParams, SmsResult> sendSmsService;

    @Override
    public final void initArguments(Bundle savedInstanceState) {
        super.initArguments(savedInstanceState);
        // Built only once per instance, so a second initArguments call keeps the existing service
        // and its params.
        if (sendSmsService == null) {
            sendSmsService = (INetWorkService<MobileParams, SmsResult>) ControlerInstance.getInstance().getNetWorkService(NetWorkServiceType.TYPE_BP_SEND_SMS_CODE);
            sendSmsService.setContainer(this);
            MobileParams sessionMobileParams = new MobileParams();
            // Mobile takes token first and sessionId second; getFormattedMobileText shows
            // sessionId as the country code and formats token as the number.
            Mobile sessionMobile = new Mobile(token, sessionId);
            sessionMobileParams.mobile = new Param<Mobile>(sessionMobile);
            sessionMobileParams.addKeyedParam("ticket", new Param<String>(ticket));
            sessionMobileParams.addKeyedParam("loginType", new Param<String>(loginType));
            sendSmsService.setParams(sessionMobileParams);
            // smsSuccessCallback is a field initializer, so it is already set when this instance
            // method runs.
            sendSmsService.setSuccessCallBacks(smsSuccessCallback);
            sendSmsService.setFailedCallbacks(new SendSmsFailedCallbacks(this));
        }
    }

    @Override
    public final int getLayoutId() {
        return R.layout.passport_fragment_dynamic_code_input_bindphone;
    }

    @Override
    public final void setupSubtitle(View parentView, Bundle savedInstanceState) {

        sendButton = (TextButton) parentView.findViewById(R.id.send_code_and_time_btn);
        sendButton.setClickAction(new ClickAction() {
            @Override
            public void onClick(View view) {
                LoginFunnelManager manager = LoginFunnelManager.getInstance();
                HashMap<String, Object> v = new HashMap<String, Object>();
                v.put("login_type", getLoginTypeName(loginType));
                v.put("operator_type", manager.getOperatorType());
                StatisticsUtils.reportModelClickWithParams(getContext(), "b_group_57xtr661_mc", "c_group_y20tkrhr", v);
                // Clears any earlier error and resets the button text before sending, so only a
                // failure from this send can leave a message.
                errorView.setText("");
                sendButton.setText(R.string.passport_bindmobile_message_send);
                sendSmsService.send();
            }
        });
        verificationView = (VerificationFrameView) parentView.findViewById(R.id.input_dynamic_code);
        PassportEditText codeEditText = verificationView.codeEditText;
        if (codeEditText != null) {
            codeEditText.setReportInfo(loginType, "验证码", "短信绑定输入验证码");
        }
        verificationView.setVerifyListener(verifyListener);
        verificationView.addTextChangeListener(new PassportEditText.TextChangeListener() {
            @Override
            public void afterTextChanged(Editable editable) {
                FragmentActivity activity = getActivity();
                if (activity instanceof BindPhoneActivity) {
                    // The first non-empty edit turns off the host activity's dynamic dialog flag;
                    // clearing the field later does not turn it back on.
                    if (false == TextUtils.isEmpty(editable)) {
                        ((BindPhoneActivity) activity).canShowDynamicDialog = false;
                    }
                }
            }
        });
        verificationView.setLength(6);
        errorView = (TextView) parentView.findViewById(R.id.passport_error_tips);
        phoneNumberText = (TextView) parentView.findViewById(R.id.phone_number);

        // The key includes token, so countdown state is kept separately for each number.
        countdownKey = "BIND_PHONE_" + token;
        countdownTimer = new CountdownTimer(token, this);
        // Resume the running countdown only when a previous request code is still usable
        if (countdownTimer.isIdle(countdownKey) || countdownTimer.isExpired(countdownKey) || TextUtils.isEmpty(lastRequestCode)) {
            // Fresh path: clears the timer and the stored action and code, then requests a new
            // SMS; smsSuccessCallback fills them in again.
            countdownTimer.reset(countdownKey);
            lastSmsAction = 0;
            lastRequestCode = "";
            errorView.setText("");
            sendSmsService.send();
        } else {
            // Resume path: reuses the stored action and request code so that a code sent earlier
            // can still be verified. The number is shown here directly because no send will reach
            // smsSuccessCallback.
            loginParams.action = lastSmsAction;
            loginParams.requestCode = new Param<String>(lastRequestCode);
            countdownTimer.start(countdownKey);
            phoneNumberText.setText(Utils.formatString(getContext(), R.string.passport_sms_will_send_to_mobile, getFormattedMobileText()));
            verificationView.codeEditText.requestFocus();
            Utils.showSoftInput(verificationView.getContext(), verificationView.codeEditText);
        }
        if (false == TextUtils.isEmpty(getFormattedMobileText())) {
            setViewReportInfo(phoneNumberText, loginType, "短信绑定输入验证码");
        }
    }

    public VerificationFrameView.IVerifyListener verifyListener = new VerificationFrameView.IVerifyListener() {
        @Override
        public void autoVerifyLogin() {
            Utils.hideKeyboard(DynamicBindPhoneFragment.this);
            String dynamicCode = verificationView.getParam();
            // The bind service is created on the first verification only; later attempts reuse it
            // and just replace smsCode.
            if (networkService == null) {
                networkService = ControlerInstance.getInstance().getNetWorkService(NetWorkServiceType.TYPE_BIND_PHONE);
                networkService.setContainer(DynamicBindPhoneFragment.this);
                loginParams.mobile = new Param<Mobile>(new Mobile(token, sessionId));
                loginParams.addKeyedParam("ticket", new Param<String>(ticket));
                loginParams.confirm = new Param<Boolean>(false);
                ((INetWorkService) networkService).setParams(loginParams);
                networkService.setSuccessCallBacks(loginSuccessCallback);
                networkService.setFailedCallbacks(loginFailedCallback);
                networkService.setAdditionalCallbacks(bindSuccessCallback);
                // currentPage and loginType are copied only when the service is a
                // BindMobileService, the type that has these fields.
                if (networkService instanceof BindMobileService) {
                    ((BindMobileService) networkService).currentPage = currentPage;
                    ((BindMobileService) networkService).loginType = loginType;
                }
            }
            // smsCode is set on every attempt. Action and requestCode come from the latest
            // successful or resumed send, so the bind request carries whatever that step left in
            // loginParams.
            loginParams.smsCode = new Param<String>(dynamicCode);
            networkService.send();
        }
    };

    @Override
    public void complated() {
        // Same isAdded guard as tick, because the countdown can end after the fragment is
        // detached.
        if (isAdded()) {
            sendButton.setText(R.string.passport_bindmobile_message_send);
            sendButton.setTextColor(ColorUtils.parseColorOrDefault("#ff0A77F5", Color.BLACK));
            sendButton.setClickable(true);
            countdownTimer.cancel(countdownKey);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the timer created in setupSubtitle.
        countdownTimer.release();
    }

    @Override
    public void onResume() {
        super.onResume();
        LoginFunnelManager.getInstance().reportPageShow(getLoginTypeName(loginType), "c_group_y20tkrhr");
    }

    @Override
    public void onStop() {
        super.onStop();
        Utils.hideKeyboard(this);
        // Once the user is logged in, the countdown for this number is cancelled and reset rather
        // than left running for a later visit.
        if (UserCenter.getInstance(ContextSingleton.context).isLogin()) {
            countdownTimer.cancel(countdownKey);
            countdownTimer.reset(countdownKey);
        }
    }

    public String getFormattedMobileText() {
        // sessionId is parsed as the country code to pick the phone controller, with 86 passed as
        // the fallback, while the raw sessionId string is shown after the plus sign. For sessionId
        // "852", the text is " +852 " followed by token as formatted by the 852 controller.
        int countryCode86 = NumberUtils.parseInt(sessionId, 86);
        return " +" + sessionId + " " + ControlerInstance.getInstance().getPhoneControler(countryCode86).getFormatMobile(token);
    }

    @Override
    public void tick(int seconds) {
        // isAdded is checked first because Fragment.getString throws when the fragment is not
        // attached to an activity.
        if (isAdded()) {
            String showText;
            // Above 59 seconds the button stays usable and shows the send text; from 59 down it
            // shows the remaining seconds and is disabled. For example, tick(60) enables the
            // button, while tick(45) shows the retry text with 45 and greys the button out.
            if (seconds > 59) {
                showText = getString(R.string.passport_bindmobile_message_send);
                sendButton.setClickable(true);
                sendButton.setTextColor(ColorUtils.parseColorOrDefault("#ff0A77F5", Color.BLACK));
            } else {
                showText = String.format(Utils.getString(R.string.passport_bindmobile_retry_delay_certain_seconds), seconds);
                sendButton.setClickable(false);
                sendButton.setTextColor(ColorUtils.parseColorOrDefault("#ff999999", Color.BLACK));
            }
            sendButton.setText(showText);
        }
    }

    public SuccessCallBacks<SmsResult> smsSuccessCallback = new SuccessCallBacks<SmsResult>() {
        @Override
        public void onSuccess(SmsResult result) {
            phoneNumberText.setText(Utils.formatString(getContext(), R.string.passport_sms_will_send_to_mobile, getFormattedMobileText()));
            verificationView.requestFocus();
            // The returned action and request code go into loginParams for the bind request and
            // also into the static fields, so a recreated fragment can resume with them.
            lastSmsAction = loginParams.action = result.action;
            String requestCode = result.requestCode;
            loginParams.requestCode = new Param<String>(requestCode);
            lastRequestCode = requestCode;
            // The countdown starts only after a successful send.
            countdownTimer.start(countdownKey);
            verificationView.onCodeSent();
        }
    };

    /**
     * Static nested class that holds an explicit fragment reference instead of an implicit outer
     * one.
     */
    static class SendSmsFailedCallbacks implements FailedCallbacks {
        public final DynamicBindPhoneFragment fragment;

        public SendSmsFailedCallbacks(DynamicBindPhoneFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public boolean failed(ApiException exception, boolean hit) {
            // The number is shown on failure too, because smsSuccessCallback, which normally sets
            // it, is not called.
            fragment.phoneNumberText.setText(Utils.formatString(fragment.getContext(), R.string.passport_sms_will_send_to_mobile, fragment.getFormattedMobileText()));
            if (exception != null) {
                // A null exception leaves the error view as it was; the error report below is made
                // in either case.
                fragment.errorView.setText(exception.getMessage());
            }
            ErrorCodeUtil.reportError("三方绑定获取短信失败");
            return false;
        }
    }
}
