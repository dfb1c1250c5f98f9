// Stand-in for the passport SDK's SMS-code login screen: phone number, "get code", code and login button.
// Requests go to the sign-in server stand-in (NetUtils.getPassportUserApi()); a login it accepts goes on
// through DynamicLoginSuccessCallback.
package com.meituan.passport.login.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.meituan.passport.BasePassportFragment;
import com.meituan.passport.R;
import com.meituan.passport.clickaction.Param;
import com.meituan.passport.exception.ApiException;
import com.meituan.passport.module.IPassportEnableControler;
import com.meituan.passport.module.PassportEnableCompat;
import com.meituan.passport.pojo.Mobile;
import com.meituan.passport.pojo.User;
import com.meituan.passport.pojo.request.DynamicLoginParams;
import com.meituan.passport.pojo.request.MobileParams;
import com.meituan.passport.pojo.response.SmsRequestCode;
import com.meituan.passport.successcallback.DynamicLoginSuccessCallback;
import com.meituan.passport.utils.CountdownTimer;
import com.meituan.passport.utils.NetUtils;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class DynamicAccountLoginFragment extends BasePassportFragment implements CountdownTimer.Callback {
    public static final int DEFAULT_FLAG = 0;

    public EditText mobileInput;
    public EditText codeInput;
    public TextView tipsTextView;
    public TextView mobileHintView;
    public TextView resendCodeView;
    public TextView loginButton;
    public Mobile mobileInfo = new Mobile("", "86");
    public DynamicLoginParams loginParams = new DynamicLoginParams();
    public int codeType;
    public int sourceType;
    public CountdownTimer countdownTimer;
    /** Enables the login button only while both fields hold text. */
    public final PassportEnableCompat enableCompat = new PassportEnableCompat();
    private IPassportEnableControler loginButtonEnabler;
    private Subscription request;

    @Override
    public int getLayoutId() {
        return R.layout.passport_fragment_dynamiclogin;
    }

    @Override
    public void onViewReady(View view, Bundle savedInstanceState) {
        mobileInput = view.findViewById(R.id.passport_mobile_input);
        codeInput = view.findViewById(R.id.passport_code_input);
        tipsTextView = view.findViewById(R.id.passport_login_tips);
        mobileHintView = view.findViewById(R.id.passport_mobile_hint);
        resendCodeView = view.findViewById(R.id.passport_get_code);
        loginButton = view.findViewById(R.id.passport_login_button);
        // the compat holds controllers weakly: the fragment keeps this one for as long as the button lives
        loginButtonEnabler = loginButton::setEnabled;
        enableCompat.addEnableAction(loginButtonEnabler);
        TextWatcher watcher = new InputWatcher();
        mobileInput.addTextChangedListener(watcher);
        codeInput.addTextChangedListener(watcher);
        enableCompat.enableAll(false);
        resendCodeView.setOnClickListener(v -> requestCode());
        loginButton.setOnClickListener(v -> handleConfirmClick());
        countdownTimer = new CountdownTimer("dynamic_login", this);
    }

    /** What the retry buttons of the page's error prompt run: send the code again, or log in again. */
    public final RequestService requestService = this::requestCode;
    public final RetryHandler retryHandler = this::handleConfirmClick;

    public interface RequestService {
        void send();
    }

    public interface RetryHandler {
        void retry();
    }

    /** The entry control of the page (the country-code entry): this build offers only +86, so it does nothing. */
    public void handleEntryClick() {
    }

    /** Clears the tip and enables the login button only while both fields hold text. */
    private final class InputWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            updateTipState(0, 0);
            enableCompat.enableAll(!TextUtils.isEmpty(getPhoneNumberText())
                    && !TextUtils.isEmpty(codeInput.getText()));
        }
    }

    public String getPhoneNumberText() {
        return mobileInput == null ? "" : mobileInput.getText().toString().replace(" ", "");
    }

    /** Asks the server to send a code to the typed number; an empty number is not sent. */
    public void requestCode() {
        mobileInfo = new Mobile(getPhoneNumberText(), "86");
        if (TextUtils.isEmpty(mobileInfo.number)) {
            return;
        }
        MobileParams params = new MobileParams();
        params.mobile = new Param<>(mobileInfo);
        send(NetUtils.getPassportUserApi().peaseRequestCode(params.buildParamMap(), 0, 1, "", 0, "", ""),
                code -> onCodeSent((SmsRequestCode) code));
    }

    private void onCodeSent(SmsRequestCode code) {
        countdownTimer.totalSeconds = code.countdown;
        countdownTimer.start(mobileInfo.number);
        onSendCodeState(21);
        onSmsResult(0, 0);
    }

    /** Logs in with the typed number and code; the request is only sent when both are there. */
    public void handleConfirmClick() {
        mobileInfo = new Mobile(getPhoneNumberText(), "86");
        if (TextUtils.isEmpty(mobileInfo.number) || TextUtils.isEmpty(codeInput.getText())) {
            return;
        }
        loginParams.mobile = new Param<>(mobileInfo);
        loginParams.smsCode = new Param<>(codeInput.getText().toString());
        send(NetUtils.getPassportUserApi().mobileLoginv3(loginParams.buildParamMap(), "", "", "", "", ""),
                user -> new DynamicLoginSuccessCallback(this).onSuccess((User) user));
    }

    private <T> void send(Observable<T> call, rx.functions.Action1<Object> onSuccess) {
        if (request != null) {
            request.unsubscribe();
        }
        request = call.observeOn(AndroidSchedulers.mainThread()).subscribe(onSuccess::call, this::onFailed);
    }

    private void onFailed(Throwable error) {
        if (!isAdded()) {
            return;
        }
        if (error instanceof ApiException && ((ApiException) error).code == 121008) {
            onSmsResult(2, 121008);
        } else {
            tipsTextView.setVisibility(View.VISIBLE);
            tipsTextView.setText(error.getMessage());
        }
    }

    public void updateTipState(int result, int errorCode) {
        if (tipsTextView != null) {
            tipsTextView.setVisibility(View.GONE);
        }
    }

    /** 0: code sent, 1: sent too often, 2: code wrong or expired (errorCode says which). */
    public void onSmsResult(int result, int errorCode) {
    }

    /** 21: a code was sent to the number. */
    public void onSendCodeState(int status) {
        if (status == 21 && mobileHintView != null) {
            mobileHintView.setText(getString(R.string.passport_sms_will_send_to_mobile, getPhoneNumberText()));
        }
    }

    public void onCountdownStart(int remainInSec) {
        resendCodeView.setEnabled(false);
        resendCodeView.setText(getString(R.string.passport_retry_delay_certain_seconds, remainInSec));
    }

    public void onCountdownEnd(int remainInSec) {
        resendCodeView.setEnabled(true);
        resendCodeView.setText(R.string.passport_get_code);
    }

    @Override
    public void tick(int remaining) {
        if (isAdded()) {
            onCountdownStart(remaining);
        }
    }

    @Override
    public void complated() {
        if (isAdded()) {
            onCountdownEnd(0);
        }
    }

    @Override
    public void onDestroyView() {
        if (request != null) {
            request.unsubscribe();
        }
        countdownTimer.cancelPendingTick();
        super.onDestroyView();
    }

    /** Tells the SMS login screens of an activity the result a later step (e.g. binding a phone) brought. */
    public static class LoginCallback {
        public static void notifyResult(int result, androidx.fragment.app.FragmentActivity activity, boolean success) {
            if (activity == null) {
                return;
            }
            for (androidx.fragment.app.Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
                if (fragment instanceof DynamicAccountLoginFragment) {
                    ((DynamicAccountLoginFragment) fragment).updateTipState(result, success ? 0 : -1);
                }
            }
        }
    }
}
