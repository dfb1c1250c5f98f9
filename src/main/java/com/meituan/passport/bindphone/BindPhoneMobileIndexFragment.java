/*
 * Collects the phone number and its country code to bind, then hands them to the SMS verification
 * step. When the get-code button is clicked, the ticket, number, country code, loginType and
 * currentPage go into a Bundle, which is passed to Utils.navigate for the BindDynamicVerify node.
 * Choosing a country opens a page by URL. The picked code comes back through a local broadcast
 * with action "country_info" to onCountryInfo, which only accepts data whose from value is this
 * class name, the same value sent to that page. The receiver is registered on the first choice and
 * unregistered in onDestroy.
 */
package com.meituan.passport.bindphone;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.material.datepicker.e_2;
import com.meituan.passport.BasePassportFragment;
import com.meituan.passport.R;
import com.meituan.passport.clickaction.ClickAction;
import com.meituan.passport.exception.babel.MetricsUtil;
import com.meituan.passport.pojo.CountryData;
import com.meituan.passport.utils.Arguments;
import com.meituan.passport.utils.LoginFunnelManager;
import com.meituan.passport.utils.PassportDisplayUtils;
import com.meituan.passport.utils.StatisticsUtils;
import com.meituan.passport.utils.Utils;
import com.meituan.passport.view.PassportButton;
import com.meituan.passport.view.PassportMobileInputViewV2;

import java.util.HashMap;

public class BindPhoneMobileIndexFragment extends BaseBindPhoneFragment {
    /**
     * State value reported when the country chooser is opened; onCountryInfo reports 1 instead
     * once a choice has been applied.
     */
    public static final int DEFAULT_STATE = 0;
    /**
     * Per-instance flag, so the first-input event is reported at most once for each fragment
     * object.
     */
    public boolean isFirstTextInput = true;
    /**
     * Created and registered only on the first country choice made while a context exists;
     * onDestroy unregisters it and sets it back to null.
     */
    public BasePassportFragment.CountryInfoBroadcastReceiver countryInfoReceiver;
    public PassportMobileInputViewV2 mobileInputView;

    @Override
    public final int getLayoutId() {
        return R.layout.passport_fragment_bindphone_dynamic;
    }

    @Override
    public final void initArguments(Bundle savedInstanceState) {
        super.initArguments(savedInstanceState);
    }

    @Override
    public final void setupSubtitle(View parentView, Bundle savedInstanceState) {
        super.setupSubtitle(parentView, savedInstanceState);

        PassportButton sendDynamicButton = (PassportButton) parentView.findViewById(R.id.bind_phone_get_dynamic_btn);
        sendDynamicButton.setClickAction(new ClickAction() {
            @Override
            public void onClick(View view) {
                // The number and country code are read from the input view at click time, so edits
                // made after the prefill are what the next step receives.
                Arguments.Builder builder = new Arguments.Builder();
                builder.ticket = ticket;
                builder.mobile = mobileInputView.getParam().number;
                builder.countryCode = mobileInputView.getParam().countryCode;
                Bundle bundle = builder.build();
                // loginType and currentPage are not part of the Arguments builder, so they are
                // added to the built Bundle directly.
                bundle.putString("loginType", loginType);
                bundle.putString("currentPage", currentPage);
                Utils.navigate(getActivity(), NavagateNode.BindDynamicVerify.nodeName, bundle);
                LoginFunnelManager manager = LoginFunnelManager.getInstance();
                HashMap<String, Object> v = new HashMap<String, Object>();
                v.put("login_type", getLoginTypeName(loginType));
                v.put("operator_type", manager.getOperatorType());
                StatisticsUtils.reportModelClickWithParams(getContext(), "b_group_zzwlq1mx_mc", "c_group_dgqohdu0", v);
                MetricsUtil.reportOauthBindPhoneBtn(loginType, "短信绑定输入手机号", "获取验证码");
            }
        });
        mobileInputView = (PassportMobileInputViewV2) parentView.findViewById(R.id.bind_phone_input);
        // Display type 1 enlarges the hint, left text and edit text to size 22; other display
        // types keep the sizes from the layout.
        if (PassportDisplayUtils.getAppDisplayType() == 1) {
            mobileInputView.setHintTextSize(22);
            mobileInputView.setLeftTextSize(22.0F);
            mobileInputView.setEditTextSize(22);
        }
        mobileInputView.setMetricsInfo(loginType, "手机号","短信绑定输入手机号");
        mobileInputView.setMobileInputTextWatcher(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Report only the first non-empty input
                if (isFirstTextInput && false == TextUtils.isEmpty(s)) {
                    isFirstTextInput = false;
                    HashMap<String, Object> v = new HashMap<String, Object>();
                    v.put("login_type", getLoginTypeName(loginType));
                    StatisticsUtils.reportModelClickWithParams(getActivity(), "b_group_qrkaj1os_mc", "c_group_rzannvwt", v);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
        });

        mobileInputView.setContryCodeClickListener(new e_2(this, 10));

        mobileInputView.setCountryCodeChooseListener(new PassportMobileInputViewV2.ICountryCodeChooseListener() {
            @Override
            public void onChooseCountry(View view) {
                // The null guard keeps repeated choices from registering a second receiver for the
                // same broadcast action.
                if (null == countryInfoReceiver) {
                    if (getContext() != null){
                        IntentFilter intentFilter = new IntentFilter("country_info");
                        countryInfoReceiver = new BasePassportFragment.CountryInfoBroadcastReceiver(BindPhoneMobileIndexFragment.this);
                        LocalBroadcastManager.getInstance(getContext()).registerReceiver(countryInfoReceiver, intentFilter);
                    }
                }
                HashMap<String, String> params = new HashMap<String, String>();
                // The from value is this class name; onCountryInfo compares the returned data
                // against it, so results meant for other pages are ignored.
                params.put("from", BindPhoneMobileIndexFragment.this.getClass().getName());
                params.put("noTitleBar", "true");
                Utils.openUrl(getContext(),getString(R.string.passport_choose_country_code_url),params);
                // Reports that the chooser was opened, with DEFAULT_STATE (0) as the state.
                MetricsUtil.reportChooseCountryCode(loginType, DEFAULT_STATE);
            }
        });
        // Focuses the number field and shows the keyboard as soon as the page is built.
        mobileInputView.mobileEditText.requestFocus();
        Utils.showSoftInput(mobileInputView.getContext(), mobileInputView.mobileEditText);

        // Prefills the input with sessionId as the country code and token as the number, the same
        // roles DynamicBindPhoneFragment gives these fields when it formats the number.
        mobileInputView.setCountryCodeAndNumber(sessionId, token);
        // The button is bound after the prefill, so it is linked to an input that already holds
        // the initial values.
        sendDynamicButton.bindInputView(mobileInputView);
    }

    @Override
    public final void onCountryInfo(CountryData data) {
        // A null result is ignored and leaves the input unchanged.
        if (null == data) {
            return;
        }
        String from = data.getFrom();
        if (TextUtils.equals(from, getClass().getName())) {
            String phoneZone = data.getCode();
            // Only the country code is replaced; the number typed so far is read back and kept.
            // For example, with 12345678 entered and code 852 chosen, the input becomes 852 with
            // the same 12345678.
            mobileInputView.setCountryCodeAndNumber(phoneZone, mobileInputView.getPhoneNumber());
            // State 1 marks an applied choice, unlike DEFAULT_STATE, which is used when the
            // chooser is opened.
            MetricsUtil.reportChooseCountryCode(loginType, 1);
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Context context = getContext();
        // Both checks are needed: no receiver exists if no country was ever chosen, and
        // unregistering needs a context. Clearing the field makes a later call here do nothing.
        if (null != countryInfoReceiver && null != context) {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(countryInfoReceiver);
            countryInfoReceiver = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        FragmentActivity activity = getActivity();
        // pageStatus is static, so it is set only when this fragment is hosted by
        // BindPhoneActivity, where it then holds this step's label.
        if (activity instanceof BindPhoneActivity) {
            BindPhoneActivity.pageStatus = "输入手机号绑定";
        }
        LoginFunnelManager.getInstance().reportPageShow(getLoginTypeName(loginType), "c_group_dgqohdu0");
    }

    @Override
    public void onStop() {
        super.onStop();
        // Hides the keyboard that setupSubtitle showed once the page stops.
        Utils.hideKeyboard(this);
    }
}
