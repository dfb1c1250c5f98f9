package com.meituan.passport.bindphone;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.meituan.passport.PassportConfig;
import com.meituan.passport.PassportLinkMovementMethod;
import com.meituan.passport.R;
import com.meituan.passport.clickaction.ClickAction;
import com.meituan.passport.dialogs.ConfirmDialog;
import com.meituan.passport.exception.ApiException;
import com.meituan.passport.exception.babel.MetricsUtil;
import com.meituan.passport.exception.monitor.ExceptionReporter;
import com.meituan.passport.interfaces.OperatorProvider;
import com.meituan.passport.plugins.PassportPlugins;
import com.meituan.passport.utils.Arguments;
import com.meituan.passport.utils.CommonHornUtils;
import com.meituan.passport.utils.LoginFunnelManager;
import com.meituan.passport.utils.OperatorLoginDialogUtils;
import com.meituan.passport.utils.PassportDisplayUtils;
import com.meituan.passport.utils.ServiceLoaderUtils;
import com.meituan.passport.utils.SpannableHelper;
import com.meituan.passport.utils.StatisticsUtils;
import com.meituan.passport.utils.Utils;
import com.meituan.passport.view.PassportButton;

import java.util.HashMap;

/**
 * 运营商一键绑定手机号页面
 */
public class BindPhoneOperatorFragment extends BaseBindPhoneFragment {

    /**
     * Operator code from the operator hook. "0", "1" and "2" pick the telecom, mobile and unicom
     * texts; any other value leaves the layout's default texts.
     */
    public String operator;
    public TextView termAgreeView;
    public TextView serviceTipView;
    public AppCompatCheckBox agreeCheckBox;
    /**
     * Static, so it is shared by all instances and outlives any one view. When true, setupSubtitle
     * starts the agreement checkbox ticked.
     */
    public static boolean privacyAgreed;
    public View privacyTipsView;
    public View tipsView;
    @Override
    public final int getLayoutId() {
        return R.layout.passport_fragment_bindphone_operator;
    }

    @Override
    public final void setupSubtitle(View view, Bundle savedInstanceState) {
        super.setupSubtitle(view, savedInstanceState);
        serviceTipView = view.findViewById(R.id.passport_bind_phone_chinamobile_service);
        TextView userPhoneView = view.findViewById(R.id.user_phone_text);
        termAgreeView = view.findViewById(R.id.passport_bind_operator_tip_term_agree);
        agreeCheckBox = view.findViewById(R.id.passport_bind_operator_checkbox);
        privacyTipsView = view.findViewById(R.id.passport_bind_privacy_tips);
        operator = PassportPlugins.getInstance().operatorHook.getOperator();
        userPhoneView.setText(OperatorLoginDialogUtils.spaceAroundMask(ServiceLoaderUtils.getSecurityPhone()));

        PassportButton login = view.findViewById(R.id.bind_phone_operator_btn);
        login.setClickAction(new ClickAction() {
            @Override
            public final void onClick(View view1) {
                MetricsUtil.reportOauthBindPhoneBtn(loginType, "运营商绑定", "本机号码一键绑定");
                // A missing checkbox counts as agreed. When unticked, the operator check runs
                // instead of the login, and the funnel gets flag 0 where startOperatorLogin
                // reports 1.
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
        otherTypeView.setOnClickListener(view1 -> {
            openOtherPhoneBinding(BindPhoneOperatorFragment.this);
            MetricsUtil.reportOauthBindPhoneBtn(loginType, "运营商绑定", "绑定其他手机号");
        });

        // Only display type 1 gets the end-edge icon. It is skipped when the fragment has no
        // context.
        if (PassportDisplayUtils.getAppDisplayType() == 1) {
            Context context = getContext();
            if (context != null) {
                Drawable drawable = ContextCompat.getDrawable(context, R.drawable.passport_recommend_other_login_ic);
                otherTypeView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, drawable, null);
            }
        }


        // These operator codes match the cases in getOperatorCode.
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
        // When tips are centered, the centered tips view takes the agreement clicks; otherwise the
        // whole container does.
        tipsView = PassportConfig.isTipsCentered() ? view.findViewById(R.id.passport_bind_operator_center_tips) : tipsContainer;
        // Deferred until after layout, because getWidth returns 0 before the container has been
        // measured.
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
        // All three views share one listener, so a tap on the tips, the term text or the checkbox
        // toggles the same agreement.
        tipsView.setOnClickListener(privacyClickListener);
        termAgreeView.setOnClickListener(privacyClickListener);
        agreeCheckBox.setOnClickListener(privacyClickListener);
        // Handles privacy agreement and privacy clicks for this page.
        loginImpl = new BindPhoneOperatorFragment$4(this);

        PassportLinkMovementMethod methodTerm = new PassportLinkMovementMethod();
        termAgreeView.setMovementMethod(methodTerm);

        // getOperatorCode gives "" for an unknown code and "-999" for null, so links are still
        // bound in those cases.
        bindTermLink(methodTerm, getOperatorCode(operator));
        bindPrivacyCheckbox(agreeCheckBox, getOperatorCode(operator));

        SpannableHelper.applyDefaultSpans(termAgreeView);
        // Restores a tick given earlier, since the static flag survives the view being rebuilt.
        if (privacyAgreed) {
            setAgreeChecked(agreeCheckBox, true);
        }

        reportPhoneShown(userPhoneView, loginType, "运营商绑定");

    }

    @Override
    public final void onResume() {
        super.onResume();
        LoginFunnelManager.getInstance().reportPageView(getLoginTypeName(loginType), "c_group_aug4qpbz");
    }

    /**
     * Static and takes the fragment explicitly so callbacks can start the login too. If no
     * operator provider is found, nothing is requested and no token result is reported.
     */
    public static void startOperatorLogin(BindPhoneOperatorFragment fragment) {
        LoginFunnelManager.getInstance().reportOneKeyClick(fragment.getContext(), getLoginTypeName(fragment.loginType), 1);//收集用户点击按钮的行为
        FragmentActivity activity = fragment.getActivity();
        if (activity instanceof BindPhoneActivity) {
            ((BindPhoneActivity) activity).canShowChinaMobileDialog = false;
        }

        // The start time lets reportGetTokenResult log the elapsed milliseconds of the token
        // request.
        Long startTime = System.currentTimeMillis();
        BindPhoneOperatorFragment$5 umcLoginCallback = new BindPhoneOperatorFragment$5(fragment, startTime);
        OperatorProvider operatorProvider = ServiceLoaderUtils.getOperatorProvider();
        if (null != operatorProvider) {
            operatorProvider.getAccessToken(umcLoginCallback);
        }
    }

    /**
     * time is the start timestamp, not a duration. For example, a start at 1000 and a report at
     * 1350 logs "time" as 350. Nothing is logged when the horn switch disables it.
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
     * Carries the ticket, login type and current page over to the dynamic-code binding page, then
     * logs the click.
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
     * Null gives "-999", an unknown code gives "", and "0", "1" and "2" give the operator names.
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
            // The static page status is set only when hosted by BindPhoneActivity.
            BindPhoneActivity.pageStatus = "一键绑定";
        }

    }


    /**
     * Used for network failures and for non-risk API errors of the mobile lookup.
     */
    public static void reportOtherException(BindPhoneOperatorFragment fragment, ApiException apiException) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("code", apiException.code);
        params.put("message", apiException.getMessage());
        params.put("type", apiException.type);
        ExceptionReporter.report("third_login_unbinded_get_mobile", "third_login_unbinded_get_mobile_other", "其他异常", params);
    }

    /**
     * Does nothing, not even the exposure event, when the activity is null or the message is
     * empty.
     */
    public static void showBindErrorDialog(BindPhoneOperatorFragment fragment, FragmentActivity fragmentActivity, String message) {
        if (fragmentActivity == null || TextUtils.isEmpty(message)) {
            return;
        }

        int dialogType = 2;
        int theme = R.layout.passport_fragment_privacy_agreement_dialog;
        String cancelText = Utils.getString(R.string.passport_reopen_cancel);
        String str = Utils.getString(R.string.passport_bind_phone_error_dialog_agree_btn);
        ConfirmDialog.Builder builder = new ConfirmDialog.Builder();
        builder.message = message;
        builder.confirm = str;
        builder.negative = cancelText;
        builder.confirmListener = new BindPhoneOperatorFragment$7(fragment, str);
        builder.cancelListener = new BindPhoneOperatorFragment$6(fragment, cancelText);
        builder.dialogType = dialogType;
        builder.theme = theme;
        builder.dialogText = true;
        ConfirmDialog dialog = builder.build();
        // Not cancelable, so the dialog closes only through one of its two buttons.
        dialog.setCancelable(false);
        dialog.show(fragmentActivity.getSupportFragmentManager(), "bindOtherPhoneDialog");

        LoginFunnelManager manager = LoginFunnelManager.getInstance();
        HashMap<String, Object> params = new HashMap<>();
        params.put("login_type", getLoginTypeName(fragment.loginType));
        params.put("operator_type", manager.getOperatorType());
        StatisticsUtils.reportModelViewWithParams(fragment.getContext(), "b_group_3ao1jfaj_mv", "c_group_aug4qpbz", params);

    }

}
