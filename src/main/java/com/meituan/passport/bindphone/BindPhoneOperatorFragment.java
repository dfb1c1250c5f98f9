/*
 * Lets the user bind the device's own number, as reported by the operator SDK, to the account
 * being logged in, or move to binding another number. The one-key button (privacy box checked)
 * calls startOperatorLogin, which asks the OperatorProvider for an access token.
 * OperatorTokenCallback sends that token with the fragment's ticket to bindGetMobile.
 * GetMobileCallback then uses the returned ticket and isSignUp flag to send the bind-mobile-login
 * request. Failures at each stage end in an error dialog or a snackbar plus a report; the dialog's
 * confirm button leads to openOtherPhoneBinding. The nested classes keep a fragment reference and
 * read its ticket, loginType and currentPage only when they run.
 */
package com.meituan.passport.bindphone;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.meituan.passport.ControlerInstance;
import com.meituan.passport.ILoginImpl;
import com.meituan.passport.PassportConfig;
import com.meituan.passport.PassportLinkMovementMethod;
import com.meituan.passport.R;
import com.meituan.passport.clickaction.ClickAction;
import com.meituan.passport.clickaction.Param;
import com.meituan.passport.converter.FailedCallbacks;
import com.meituan.passport.dialogs.ConfirmDialog;
import com.meituan.passport.exception.ApiException;
import com.meituan.passport.exception.PassportExceptionUtil;
import com.meituan.passport.exception.babel.MetricsUtil;
import com.meituan.passport.exception.monitor.ExceptionReporter;
import com.meituan.passport.exception.skyeyemonitor.module.OauthLoginBindPhoneOperatorMonitor;
import com.meituan.passport.handler.resume.recommend.UserRiskMonitorHandler;
import com.meituan.passport.interfaces.OperatorProvider;
import com.meituan.passport.interfaces.PassportBaseCallback;
import com.meituan.passport.interfaces.UMCLoginCallback;
import com.meituan.passport.network.PassportNetWorkLoader;
import com.meituan.passport.plugins.OperatorHook;
import com.meituan.passport.plugins.PassportPlugins;
import com.meituan.passport.pojo.Mobile;
import com.meituan.passport.pojo.YodaResult;
import com.meituan.passport.pojo.request.BindPhoneOperatorParams;
import com.meituan.passport.pojo.request.GetMobileParams;
import com.meituan.passport.service.BindMobileLoginService;
import com.meituan.passport.service.INetWorkService;
import com.meituan.passport.service.NetWorkServiceType;
import com.meituan.passport.successcallback.BindMobileSuccessCallback;
import com.meituan.passport.utils.Arguments;
import com.meituan.passport.utils.CommonHornUtils;
import com.meituan.passport.utils.LoginFunnelManager;
import com.meituan.passport.utils.NetUtils;
import com.meituan.passport.utils.OauthUtil;
import com.meituan.passport.utils.OperatorLoginDialogUtils;
import com.meituan.passport.utils.PassportDisplayUtils;
import com.meituan.passport.utils.PassportSnackbarBuilder;
import com.meituan.passport.utils.ServiceLoaderUtils;
import com.meituan.passport.utils.SpannableHelper;
import com.meituan.passport.utils.StatisticsForLogin;
import com.meituan.passport.utils.StatisticsUtils;
import com.meituan.passport.utils.Utils;
import com.meituan.passport.view.PassportButton;
import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.Response;
import com.sankuai.meituan.skyeye.library.core.SkyeyeCenter;

import java.util.Arrays;
import java.util.HashMap;

/**
 * 运营商一键绑定手机号页面
 */
public class BindPhoneOperatorFragment extends BaseBindPhoneFragment {

    /**
     * Raw operator code from operatorHook, read in setupSubtitle; getOperatorCode turns it into
     * the label sent to the term and checkbox helpers.
     */
    public String operator;
    public TextView termAgreeView;
    public TextView serviceTipView;
    public AppCompatCheckBox agreeCheckBox;
    /**
     * Static, so it is shared by every instance of this fragment; when true at setup the checkbox
     * starts checked.
     */
    public static boolean privacyAgreed;
    public View privacyTipsView;
    /**
     * Either the centered tips view or the tips container, chosen by
     * PassportConfig.isTipsCentered(); it receives the privacy click listener.
     */
    public View tipsView;
    @Override
    public final int getLayoutId() {
        return R.layout.passport_fragment_bindphone_operator;
    }

    @Override
    public final void setupSubtitle(View view, Bundle savedInstanceState) {
        // The base setup runs first so that fields such as loginType are in place before the click
        // handlers and reports below use them.
        super.setupSubtitle(view, savedInstanceState);
        serviceTipView = view.findViewById(R.id.passport_bind_phone_chinamobile_service);
        TextView userPhoneView = view.findViewById(R.id.user_phone_text);
        termAgreeView = view.findViewById(R.id.passport_bind_operator_tip_term_agree);
        agreeCheckBox = view.findViewById(R.id.passport_bind_operator_checkbox);
        privacyTipsView = view.findViewById(R.id.passport_bind_privacy_tips);
        operator = PassportPlugins.getInstance().operatorHook.getOperator();
        // Shows the device number from ServiceLoaderUtils with spacing added around its mask.
        userPhoneView.setText(OperatorLoginDialogUtils.spaceAroundMask(ServiceLoaderUtils.getSecurityPhone()));

        PassportButton login = view.findViewById(R.id.bind_phone_operator_btn);
        login.setClickAction(new ClickAction() {
            @Override
            public final void onClick(View clickedView) {
                MetricsUtil.reportOauthBindPhoneBtn(loginType, "运营商绑定", "本机号码一键绑定");
                // A missing checkbox counts as agreement. An unchecked box does not start the
                // token request; it calls runOperatorCheck with the raw code and its label, and
                // reports the click with 0 instead of the 1 that startOperatorLogin reports.
                if (agreeCheckBox == null || agreeCheckBox.isChecked()) {
                    startOperatorLogin(BindPhoneOperatorFragment.this);
                } else {
                    String operatorCode = BindPhoneOperatorFragment.this.operator;
                    runOperatorCheck(operatorCode, getOperatorCode(operatorCode), null);
                    LoginFunnelManager.getInstance().reportOneKeyClick(getContext(), getLoginTypeName(loginType), 0);//收集用户点击按钮的行为
                }
            }
        });


        TextView otherTypeView = view.findViewById(R.id.other_bind_phone_type);
        otherTypeView.setOnClickListener(clickedView -> {
            openOtherPhoneBinding(BindPhoneOperatorFragment.this);
            MetricsUtil.reportOauthBindPhoneBtn(loginType, "运营商绑定", "绑定其他手机号");
        });

        // Only when getAppDisplayType returns 1 does the other-binding link get a trailing icon; a
        // null context skips it.
        if (PassportDisplayUtils.getAppDisplayType() == 1) {
            Context context = getContext();
            if (context != null) {
                Drawable drawable = ContextCompat.getDrawable(context, R.drawable.passport_recommend_other_login_ic);
                otherTypeView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, drawable, null);
            }
        }


        // Picks the service tip and term text for codes "0", "1" and "2". Any other value, null
        // included, leaves both views with their layout text.
        if (TextUtils.equals(operator, "0")) {
            serviceTipView.setText(R.string.passport_china_telecom_login_tip);
            termAgreeView.setText(R.string.passport_bind_phone_china_telecom_term_agreed);
        } else if (TextUtils.equals(operator, "1")) {
            serviceTipView.setText(R.string.passport_china_mobile_login_tip);
            termAgreeView.setText(R.string.passport_bind_phone_china_mobile_term_agreed);
        } else if (TextUtils.equals(operator, "2")) {
            serviceTipView.setText(R.string.passport_unicom_login_tip);
            termAgreeView.setText(R.string.passport_bind_phone_china_unicom_term_agreed);
        }
        View tipsContainer = view.findViewById(R.id.passport_bind_operator_tips_container);
        tipsView = PassportConfig.isTipsCentered() ? view.findViewById(R.id.passport_bind_operator_center_tips) : tipsContainer;
        // Posted so it runs after layout; before layout getWidth returns 0 and the privacy tips
        // view would be set to zero width.
        tipsContainer.post(new Runnable() {
            @Override
            public final void run() {
                //隐私提示控件与提示容器同宽
                int tipsWidth = tipsContainer.getWidth();
                ViewGroup.LayoutParams layoutParams = privacyTipsView.getLayoutParams();
                layoutParams.width = tipsWidth;
                privacyTipsView.setLayoutParams(layoutParams);
            }
        });
        // The same listener serves the tips area, the term text and the checkbox, so tapping any
        // of them goes through one privacy handler.
        tipsView.setOnClickListener(privacyClickListener);
        termAgreeView.setOnClickListener(privacyClickListener);
        agreeCheckBox.setOnClickListener(privacyClickListener);
        // Installs the handler that reacts to privacy agreement and privacy clicks for this
        // screen; see PrivacyAgreementHandler.
        loginImpl = new PrivacyAgreementHandler(this);

        PassportLinkMovementMethod methodTerm = new PassportLinkMovementMethod();
        // Needed so the link spans in the term text respond to taps.
        termAgreeView.setMovementMethod(methodTerm);

        bindTermLink(methodTerm, getOperatorCode(operator));
        bindPrivacyCheckbox(agreeCheckBox, getOperatorCode(operator));

        SpannableHelper.applyDefaultSpans(termAgreeView);
        // Restores a previous agreement, shared through the static flag, so the user does not have
        // to check the box again.
        if (privacyAgreed) {
            setAgreeChecked(agreeCheckBox, true);
        }

        reportPhoneShown(userPhoneView, loginType, "运营商绑定");

    }

    @Override
    public final void onResume() {
        super.onResume();
        // Reports a page view on every resume, not only on first creation.
        LoginFunnelManager.getInstance().reportPageView(getLoginTypeName(loginType), "c_group_aug4qpbz");
    }

    /**
     * Starts the token request. It reports a click with 1 and turns off the activity's
     * canShowChinaMobileDialog. It then passes a callback holding the start time to the
     * OperatorProvider. If no provider is loaded, nothing further happens and no token result is
     * reported.
     */
    public static void startOperatorLogin(BindPhoneOperatorFragment fragment) {
        LoginFunnelManager.getInstance().reportOneKeyClick(fragment.getContext(), getLoginTypeName(fragment.loginType), 1);//收集用户点击按钮的行为
        FragmentActivity activity = fragment.getActivity();
        if (activity instanceof BindPhoneActivity) {
            ((BindPhoneActivity) activity).canShowChinaMobileDialog = false;
        }

        // Start time for the duration in reportGetTokenResult; for example, a start of 1000 ms and
        // a report at 1450 ms gives a time of 450.
        Long startTime = System.currentTimeMillis();
        OperatorTokenCallback umcLoginCallback = new OperatorTokenCallback(fragment, startTime);
        OperatorProvider operatorProvider = ServiceLoaderUtils.getOperatorProvider();
        if (null != operatorProvider) {
            operatorProvider.getAccessToken(umcLoginCallback);
        }
    }

    /**
     * Reports the elapsed time, a 1/0 result, the raw operator code and a success or fail status
     * string under one event id. It does nothing when the remote switch
     * CommonHornUtils.getDisableBindTokenMpe() is on.
     */
    public final void reportGetTokenResult(boolean result, long time){
        if(CommonHornUtils.getDisableBindTokenMpe()){
            return;
        }
        HashMap<String, Object> mole = new HashMap<>();
        mole.put("time", System.currentTimeMillis() - time);
        mole.put("result", result ? 1 : 0);
        mole.put("operator_type",operator);//运营商类型
        if (result) {
            mole.put("status", Utils.getString(R.string.passport_return_success));
            StatisticsUtils.reportModelViewWithParams(this, "b_group_hgkr5eoe_mv","c_lfb1eao8", mole);

        } else {
            mole.put("status", Utils.getString(R.string.passport_return_fail));
            StatisticsUtils.reportModelViewWithParams(this, "b_group_hgkr5eoe_mv","c_lfb1eao8", mole);
        }
    }
    /**
     * Navigates to the dynamic-code binding page, passing on the ticket, loginType and currentPage
     * so that page continues the same login. It then reports the click with the operator type from
     * LoginFunnelManager.
     */
    public static void openOtherPhoneBinding(BindPhoneOperatorFragment fragment) {
        FragmentActivity context = fragment.getActivity();

        Arguments.Builder builder = new Arguments.Builder();
        builder.ticket = fragment.ticket;
        Bundle arguments = builder.build();
        arguments.putString("loginType", fragment.loginType);
        arguments.putString("currentPage", fragment.currentPage);

        Utils.navigateTo(context, NavagateNode.BindDynamic.path, arguments);
        LoginFunnelManager manager = LoginFunnelManager.getInstance();
        HashMap<String, Object> params = new HashMap<>();
        params.put("login_type", getLoginTypeName(fragment.loginType));
        params.put("operator_type", manager.getOperatorType());
        StatisticsUtils.reportModelClickWithParams(fragment.getContext(), "b_group_04kf6ia7_mc", "c_group_aug4qpbz", params);

    }

    /**
     * Maps the raw code to a label: null gives "-999", "0", "1" and "2" give their operator
     * labels, and any other string gives an empty string.
     */
    public final String getOperatorCode(String operator) {
        if (operator == null) {
            return "-999";
        }
        switch (operator) {
            case "0":
                return "china_tele";
            case "1":
                return "china_mobile";
            case "2":
                return "china_unicom";
        }
        return "";
    }

    @Override
    public final void initArguments(Bundle args) {
        super.initArguments(args);
        FragmentActivity activity = getActivity();
        if (activity instanceof BindPhoneActivity) {
            // Sets the activity's static page status only when the host is a BindPhoneActivity.
            BindPhoneActivity.pageStatus = "一键绑定";
        }

    }


    /**
     * Reports an API failure that is neither a network error nor a risk rejection, with its code,
     * message and type. The fragment argument is not read.
     */
    public static void reportOtherException(BindPhoneOperatorFragment fragment, ApiException apiException) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("code", apiException.code);
        params.put("message", apiException.getMessage());
        params.put("type", apiException.type);
        ExceptionReporter.report("third_login_unbinded_get_mobile", "third_login_unbinded_get_mobile_other", "其他异常", params);
    }

    /**
     * Returns without showing anything when there is no activity or the message is empty.
     * Otherwise it shows a non-cancelable dialog whose confirm button opens other-phone binding
     * and whose cancel button only reports. The view event is reported after show is called.
     */
    public static void showBindErrorDialog(BindPhoneOperatorFragment fragment, FragmentActivity fragmentActivity, String message) {
        if (fragmentActivity == null || TextUtils.isEmpty(message)) {
            return;
        }

        int dialogType = 2;
        int theme = R.layout.passport_fragment_privacy_agreement_dialog;
        String cancelText = Utils.getString(R.string.passport_reopen_cancel);
        String agreeText = Utils.getString(R.string.passport_bind_phone_error_dialog_agree_btn);
        ConfirmDialog.Builder builder = new ConfirmDialog.Builder();
        builder.message = message;
        builder.confirm = agreeText;
        builder.negative = cancelText;
        builder.confirmListener = new DialogConfirmClickListener(fragment, agreeText);
        builder.cancelListener = new DialogCancelClickListener(fragment, cancelText);
        builder.dialogType = dialogType;
        builder.theme = theme;
        builder.dialogText = true;
        ConfirmDialog dialog = builder.build();
        // Not cancelable, so the user must pick one of the two buttons, and each button click is
        // reported.
        dialog.setCancelable(false);
        dialog.show(fragmentActivity.getSupportFragmentManager(), "bindOtherPhoneDialog");

        LoginFunnelManager manager = LoginFunnelManager.getInstance();
        HashMap<String, Object> params = new HashMap<>();
        params.put("login_type", getLoginTypeName(fragment.loginType));
        params.put("operator_type", manager.getOperatorType());
        StatisticsUtils.reportModelViewWithParams(fragment.getContext(), "b_group_3ao1jfaj_mv", "c_group_aug4qpbz", params);

    }

    /**
     * Acts as the fragment's loginImpl, linking privacy agreement and privacy clicks to the
     * checkbox and the token request.
     */
    static class PrivacyAgreementHandler implements ILoginImpl {
        public final BindPhoneOperatorFragment fragment;

        public PrivacyAgreementHandler(BindPhoneOperatorFragment bindPhoneOperatorFragment) {
            this.fragment = bindPhoneOperatorFragment;
        }

        @Override
        public final void onAgreePrivacy(@NonNull String callbackData) {
            if (this.fragment.agreeCheckBox != null) {
                this.fragment.setAgreeChecked(this.fragment.agreeCheckBox, true);
            }
            BindPhoneOperatorFragment.startOperatorLogin(this.fragment);
        }

        @Override
        public final void onClickPrivacy(View view) {
            // A CompoundButton has already toggled itself by the time it is clicked, so only taps
            // on the text or tips area toggle the box here. A null checkbox reads as unchecked and
            // is passed to setAgreeChecked as it is.
            boolean isChecked = this.fragment.agreeCheckBox != null && this.fragment.agreeCheckBox.isChecked();
            if (!(view instanceof CompoundButton)) {
                this.fragment.setAgreeChecked(this.fragment.agreeCheckBox, !isChecked);
                if (this.fragment.agreeCheckBox != null) {
                    this.fragment.agreeCheckBox.sendAccessibilityEvent(1);
                }
            }
        }
    }

    /**
     * Receives the result of the token request. On success it asks the server for the device
     * number; on failure it shows the error dialog. Each path reports the token result with the
     * start time.
     */
    static class OperatorTokenCallback implements UMCLoginCallback {
        public final BindPhoneOperatorFragment fragment;
        public final Long startTime;

        public OperatorTokenCallback(BindPhoneOperatorFragment bindPhoneOperatorFragment, Long startTime) {
            this.fragment = bindPhoneOperatorFragment;
            this.startTime = startTime;
        }

        @Override
        public final void onSuccess(UMCLoginResultBean bean) {
            // A null bean goes straight to a failed token report. With a bean, a missing activity
            // or operatorHook skips the request, yet the token result is still reported as
            // success.
            if (bean != null) {
                BindPhoneOperatorFragment fragment = this.fragment;
                String ticket = fragment.ticket;
                String accessToken = bean.accessToken;
                String userName = bean.userName;
                String extraInfo = bean.extraInfo;
                FragmentActivity activity = fragment.getActivity();
                OperatorHook operatorHook = PassportPlugins.getInstance().operatorHook;
                if (activity != null && operatorHook != null) {
                    GetMobileParams getMobileParams = new GetMobileParams();
                    // 运营商类型转换为接口所需的取值
                    int operatorType = LoginFunnelManager.getInstance().getOperatorType();
                    // Converts the funnel operator type to the request value: 0 gives 2, 2 gives
                    // 4, and any other value gives 1. For example, a type of 2 sends operateType
                    // 4.
                    Integer operateTypeInput = operatorType != 0 ? operatorType != 2 ? 1 : 4 : 2;
                    getMobileParams.operateType = new Param<>(operateTypeInput);
                    String appId = operatorHook.getAppId();
                    getMobileParams.appId = new Param<>(appId);
                    getMobileParams.accessToken = new Param<>(accessToken);
                    // The optional fields are only sent when the SDK gave a non-empty value, so
                    // empty values leave those keys out of the request.
                    if (!TextUtils.isEmpty(userName)) {
                        getMobileParams.extraToken = new Param<>(userName);
                    }
                    if (!TextUtils.isEmpty(extraInfo)) {
                        getMobileParams.operator = new Param<>(extraInfo);
                    }
                    // The fragment's ticket goes with the request so the server can link the
                    // number to the pending login.
                    Call<YodaResult> call = NetUtils.getApiService().bindGetMobile(getMobileParams.buildParamMap(), NetUtils.getUuid(), NetUtils.getFingerprint(), ticket);
                    PassportNetWorkLoader<YodaResult> loader = new PassportNetWorkLoader<>();
                    loader.call = call;
                    loader.fragmentManager = activity.getSupportFragmentManager();
                    loader.callback = new GetMobileCallback(fragment, activity);
                    loader.load();
                }
                this.fragment.reportGetTokenResult(true, this.startTime);
                return;
            }
            this.fragment.reportGetTokenResult(false, this.startTime);
        }

        /**
         * Token failure: shows the error dialog, then reports the SDK code and message, then
         * reports a failed token result.
         */
        @Override
        public final void onFail(int code, String msg) {
            BindPhoneOperatorFragment.showBindErrorDialog(this.fragment, this.fragment.getActivity(), Utils.p(this.fragment.getContext(), R.string.passport_bind_phone_error_dialog_message));
            HashMap<String, Object> deviceInfo = new HashMap<>();
            deviceInfo.put("code", Integer.valueOf(code));
            deviceInfo.put("message", msg);
            ExceptionReporter.report("third_login_unbinded_get_mobile", "third_login_unbinded_get_mobile_get_token_fail", "获取一键登录token失败", deviceInfo);
            this.fragment.reportGetTokenResult(false, this.startTime);
        }
    }

    static class DialogCancelClickListener implements View.OnClickListener {
        public final BindPhoneOperatorFragment fragment;
        public final String cancelText;

        public DialogCancelClickListener(BindPhoneOperatorFragment bindPhoneOperatorFragment, String cancelText) {
            this.fragment = bindPhoneOperatorFragment;
            this.cancelText = cancelText;
        }

        @Override
        public final void onClick(View view) {
            LoginFunnelManager.getInstance().reportDialogClick(this.fragment.getContext(), BaseBindPhoneFragment.getLoginTypeName(this.fragment.loginType), this.cancelText);
        }
    }

    static class DialogConfirmClickListener implements View.OnClickListener {
        public final BindPhoneOperatorFragment fragment;
        public final String confirmText;

        public DialogConfirmClickListener(BindPhoneOperatorFragment bindPhoneOperatorFragment, String confirmText) {
            this.fragment = bindPhoneOperatorFragment;
            this.confirmText = confirmText;
        }

        @Override
        public final void onClick(View view) {
            LoginFunnelManager.getInstance().reportDialogClick(this.fragment.getContext(), BaseBindPhoneFragment.getLoginTypeName(this.fragment.loginType), this.confirmText);
            BindPhoneOperatorFragment.openOtherPhoneBinding(this.fragment);
        }
    }

    /**
     * Handles the bindGetMobile reply: on success it sends the bind request, and on an API error
     * it picks a snackbar or the dialog and a report.
     */
    static class GetMobileCallback extends PassportBaseCallback<YodaResult> {
        public final FragmentActivity val$activity;
        public final BindPhoneOperatorFragment this$0;

        public GetMobileCallback(BindPhoneOperatorFragment bindPhoneOperatorFragment, FragmentActivity fragmentActivity) {
            this.this$0 = bindPhoneOperatorFragment;
            this.val$activity = fragmentActivity;
        }

        @Override
        public final void handleApiException(Call<YodaResult> call, @NonNull ApiException apiException) {
            // A network or IO error message, matched against the two string resources, gets a
            // snackbar and the other-exception report, with no dialog.
            if (TextUtils.equals(apiException.getMessage(), Utils.getString(R.string.passport_network_error)) || TextUtils.equals(apiException.getMessage(), Utils.getString(R.string.passport_tips_io_error))) {
                PassportSnackbarBuilder.showSnackbar(this.this$0, this.val$activity, Utils.p(this.this$0.getContext(), R.string.passport_bind_phone_get_real_phone_network_error));
                BindPhoneOperatorFragment.reportOtherException(this.this$0, apiException);
                return;
            }
            // Any other error shows the dialog first. A risk rejection then also goes to
            // UserRiskMonitorHandler and a risk report that adds oauth_type when loginType is
            // non-empty; it does not get the other-exception report.
            BindPhoneOperatorFragment.showBindErrorDialog(this.this$0, this.this$0.getActivity(), Utils.p(this.this$0.getContext(), R.string.passport_bind_phone_error_dialog_message));
            if (PassportExceptionUtil.isRiskRejection(apiException)) {
                new UserRiskMonitorHandler<>(this.val$activity).handleError(apiException, this.val$activity);
                String oauthType = this.this$0.loginType;
                HashMap<String, Object> deviceInfo = new HashMap<>();
                deviceInfo.put("code", Integer.valueOf(apiException.code));
                deviceInfo.put("message", apiException.getMessage());
                deviceInfo.put("type", apiException.type);
                if (!TextUtils.isEmpty(oauthType)) {
                    deviceInfo.put("oauth_type", oauthType);
                }
                ExceptionReporter.report("third_login_unbinded_get_mobile", "third_login_unbinded_get_mobile_risk_rejection", "风控拒绝", deviceInfo);
                return;
            }
            BindPhoneOperatorFragment.reportOtherException(this.this$0, apiException);
        }

        @Override
        public final void onResponse(Call<YodaResult> call, Response<YodaResult> response) {
            // Only a successful response with a body continues. The success event is reported even
            // when the activity is null and no bind request is sent.
            if (response != null && response.isSuccessful() && response.body() != null) {
                BindPhoneOperatorFragment fragment = this.this$0;
                FragmentActivity activity = this.val$activity;
                YodaResult yodaResult = response.body();
                if (activity != null && yodaResult != null) {
                    // The server ticket and sign-up flag set what follows: a sign-up uses action 3
                    // and success type 3, otherwise action 2 and success type 0. The flag also
                    // decides the report labels in BindFailedCallbacks.
                    boolean signUp = (Boolean) yodaResult.getValue("isSignUp");
                    String ticket = (String) yodaResult.getValue("ticket");
                    INetWorkService netWorkService = ControlerInstance.getInstance().getNetWorkService(NetWorkServiceType.TYPE_BIND_MOBILE_LOGIN);
                    netWorkService.setContainer(activity);
                    BindPhoneOperatorParams bindPhoneOperatorParams = new BindPhoneOperatorParams();
                    bindPhoneOperatorParams.action = signUp ? 3 : 2;
                    Mobile mobile = new Mobile("", "");
                    bindPhoneOperatorParams.mobile = new Param<>(mobile);
                    bindPhoneOperatorParams.addKeyedParam("ticket", new Param<>(ticket));
                    netWorkService.setParams(bindPhoneOperatorParams);
                    // Only BindMobileLoginService takes the source and business tags, so other
                    // service types run without them.
                    if (netWorkService instanceof BindMobileLoginService) {
                        ((BindMobileLoginService) netWorkService).sourceTag = fragment.currentPage;
                        ((BindMobileLoginService) netWorkService).bizTag = fragment.loginType;
                    }
                    netWorkService.setFailedCallbacks(new BindFailedCallbacks(fragment, activity, signUp));
                    // All three callback sets must be in place before send, because send starts
                    // the request that uses them.
                    netWorkService.setAdditionalCallbacks(fragment.bindSuccessCallback);
                    netWorkService.setSuccessCallBacks(new BindMobileSuccessCallback(activity, signUp ? 3 : 0, fragment.loginType, fragment.currentPage));
                    netWorkService.send();
                }
                SkyeyeCenter.reportNormal2("biz_passport", "third_login_unbinded_get_mobile", "third_login_unbinded_get_mobile_success", null);
            }
        }
    }

    /**
     * Failure handler for the bind request. signUp selects "signup" or "login" in every report.
     */
    static class BindFailedCallbacks implements FailedCallbacks {
        public final FragmentActivity activity;
        public final BindPhoneOperatorFragment fragment;
        public final boolean signUp;

        public BindFailedCallbacks(BindPhoneOperatorFragment bindPhoneOperatorFragment, FragmentActivity fragmentActivity, boolean signUp) {
            this.fragment = bindPhoneOperatorFragment;
            this.activity = fragmentActivity;
            this.signUp = signUp;
        }

        @Override
        public final boolean failed(ApiException error, boolean silent) {
            // Reports the bind failure, the login failure and in some cases an exception or login
            // error, all labelled "signup" or "login". It then shows the dialog or a snackbar and
            // returns false on every path. A null error is reported with code -999.
            StatisticsForLogin.getInstance().reportFailure(this.activity, this.fragment.currentPage, this.fragment.loginType, 3);
            int errorCode = error != null ? error.code : -999;
            LoginFunnelManager funnelManager = LoginFunnelManager.getInstance();
            FragmentActivity fragmentActivity = this.activity;
            String str = this.fragment.loginType;
            String bindAction = "signup";
            if (!this.signUp) {
                bindAction = "login";
            }
            funnelManager.reportBindFailed(fragmentActivity, str, bindAction, errorCode);
            if (error != null) {
                if (!PassportExceptionUtil.isRiskRejection(error)) {
                    // The other-exception monitor report is skipped for risk rejections and codes
                    // 401 to 405; for example, code 402 still reaches reportBindFailed and
                    // reportLoginFailed but not this report.
                    if (!Arrays.asList(new Integer[]{Integer.valueOf(401), Integer.valueOf(402), Integer.valueOf(403), Integer.valueOf(404), Integer.valueOf(405)}).contains(Integer.valueOf(error.code))) {
                        OauthLoginBindPhoneOperatorMonitor.oauthType = this.fragment.loginType;
                        HashMap<String, Object> deviceInfo = new HashMap<>();
                        deviceInfo.put("code", Integer.valueOf(error.code));
                        deviceInfo.put("message", error.getMessage());
                        deviceInfo.put("type", error.type);
                        ExceptionReporter.report(OauthLoginBindPhoneOperatorMonitor.getEventName(), "oauth_login_unbinded_onekey_other", "其他异常", deviceInfo);
                    }
                }
            }
            LoginFunnelManager funnelManager2 = LoginFunnelManager.getInstance();
            FragmentActivity fragmentActivity2 = this.activity;
            int loginErrorCode = error == null ? -999 : error.code;
            String str3 = this.fragment.loginType;
            String loginAction = "signup";
            if (!this.signUp) {
                loginAction = "login";
            }
            funnelManager2.reportLoginFailed(fragmentActivity2, loginErrorCode, str3, loginAction);
            if (error != null) {
                // reportLoginError is skipped for 101157, 101055, codes 401 to 405 and codes
                // PassportExceptionUtil marks as ignored; a null error skips it as well.
                if (!(error.code == 101157 || PassportExceptionUtil.isIgnoredCode(error.code) || Arrays.asList(new Integer[]{Integer.valueOf(401), Integer.valueOf(402), Integer.valueOf(403), Integer.valueOf(404), Integer.valueOf(405)}).contains(Integer.valueOf(error.code)) || error.code == 101055)) {
                    funnelManager2 = LoginFunnelManager.getInstance();
                    FragmentActivity fragmentActivity3 = this.activity;
                    String str5 = this.fragment.loginType;
                    str = "signup";
                    if (!this.signUp) {
                        str = "login";
                    }
                    funnelManager2.reportLoginError(fragmentActivity3, str5, str, error.code);
                }
            }
            // Records that the oauth login failed before any message is shown.
            OauthUtil.setOauthResult(false);
            // A null error, or any message other than the two network/IO messages, shows the error
            // dialog; only those two messages get a snackbar.
            if (error == null || !(TextUtils.equals(error.getMessage(), Utils.getString(R.string.passport_network_error)) || TextUtils.equals(error.getMessage(), Utils.getString(R.string.passport_tips_io_error)))) {
                BindPhoneOperatorFragment.showBindErrorDialog(this.fragment, this.fragment.getActivity(), Utils.p(this.fragment.getContext(), R.string.passport_bind_phone_error_dialog_message));
            } else {
                PassportSnackbarBuilder.showSnackbar(this.fragment, this.activity, Utils.p(this.fragment.getContext(), R.string.passport_bind_phone_get_real_phone_network_error));
            }
            return false;
        }
    }
}
