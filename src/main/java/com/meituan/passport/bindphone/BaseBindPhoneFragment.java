/*
 * Base fragment for binding a phone number after a third-party login. initArguments copies the
 * token, session id, ticket, login type and source page out of the fragment arguments and creates
 * a fresh DynamicLoginParams, which the success callback later reads. Three callback fields drive
 * the outcome. Login success stops the countdown, records the user, reports and sets RESULT_OK,
 * then either shows a tip dialog or finishes. Login failure writes an error message into the error
 * view. Bind success returns title extras and finishes. The class also builds the carrier privacy
 * dialog and its exposure reports.
 */
package com.meituan.passport.bindphone;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.meituan.android.singleton.ContextSingleton;
import com.meituan.passport.BasePassportFragment;
import com.meituan.passport.R;
import com.meituan.passport.UserCenter;
import com.meituan.passport.clickaction.Param;
import com.meituan.passport.converter.FailedCallbacks;
import com.meituan.passport.converter.SuccessCallBacks;
import com.meituan.passport.dialogs.ConfirmDialog;
import com.meituan.passport.exception.ApiException;
import com.meituan.passport.exception.babel.MetricsUtil;
import com.meituan.passport.exception.skyeyemonitor.module.OauthLoginUnbindedMonitor;
import com.meituan.passport.pojo.User;
import com.meituan.passport.pojo.request.DynamicLoginParams;
import com.meituan.passport.service.INetWorkService;
import com.meituan.passport.utils.Arguments;
import com.meituan.passport.utils.CountdownTimer;
import com.meituan.passport.utils.LogUtil;
import com.meituan.passport.utils.LoginFunnelManager;
import com.meituan.passport.utils.OauthUtil;
import com.meituan.passport.utils.StatisticsUtils;
import com.meituan.passport.utils.Utils;
import com.meituan.passport.view.VerificationFrameView;
import com.sankuai.meituan.skyeye.library.core.SkyeyeCenter;

import java.util.HashMap;
import java.util.Map;

/**
 * 用BaseBindPhone 的fragment，做三方登陆后 绑手机号
 * */
public abstract class BaseBindPhoneFragment extends BasePassportFragment {

    /**
     * Neither view is assigned here, but loginFailedCallback dereferences both without a null
     * check, so a subclass must set them before any failure is delivered.
     */
    public TextView errorView;
    public VerificationFrameView verificationView;

    /**
     * The timer is stopped under countdownKey when login succeeds; the timer must be non-null by
     * then.
     */
    public CountdownTimer countdownTimer;
    public String countdownKey;

    public INetWorkService<DynamicLoginParams, User> networkService;

    /**
     * Recreated on every initArguments call; its "confirm" keyed param decides what happens after
     * a successful login.
     */
    public DynamicLoginParams loginParams;
    public static final int defaultType = 0;

    //总参数
    public String token;
    public String sessionId;
    public String ticket;
    public String loginType;
    public String currentPage;


    /**
     * When the fragment has no arguments, every string field stays null, but loginParams is still
     * created. "loginType" and "currentPage" are read straight from the bundle as plain keys,
     * which is how BindPhoneActivity puts them.
     */
    @Override
    public void initArguments(Bundle savedInstanceState) {
        if (getArguments() != null) {
            Bundle args = getArguments();
            Arguments.Parser pa = new Arguments.Parser(args);
            token = pa.getToken();
            sessionId = pa.getSessionId();
            ticket = pa.getString("arg_ticket");
            loginType = args.getString("loginType");
            currentPage = args.getString("currentPage");
        }
        loginParams = new DynamicLoginParams();
    }

    public SuccessCallBacks<User> loginSuccessCallback = new SuccessCallBacks<User>() {
        @Override
        public void onSuccess(final User user) {
            // If the fragment is already detached, the whole success path is skipped, including
            // stopping the countdown.
            Activity activity = getActivity();
            if (activity != null) {
                countdownTimer.stop(countdownKey);

                // "weixin" passes 600 to loginSuccess; every other type, null included, passes
                // 700.
                if (TextUtils.equals(loginType, "weixin")) {
                    UserCenter.getInstance(ContextSingleton.context).loginSuccess(user, 600);
                } else {
                    UserCenter.getInstance(ContextSingleton.context).loginSuccess(user, 700);
                }
                SkyeyeCenter.reportNormal2("biz_passport", OauthLoginUnbindedMonitor.getEventName(loginType), "oauth_login_unbinded_success", null);
                OauthUtil.setOauthResult(true);
                activity.setResult(Activity.RESULT_OK);

                // The confirm value arrives as a string. "2" gives confirmType 2, while an absent,
                // empty or non-numeric value such as "abc" leaves it 0. A parse failure is only
                // passed to throwIfDebug.
                Param<String> confirmParam = loginParams.getKeyedParam("confirm");
                String confirm = confirmParam != null ? confirmParam.getValue() : null;
                int confirmType = 0;
                if (!TextUtils.isEmpty(confirm)) {
                    try {
                        confirmType = Integer.parseInt(confirm);
                    } catch (Exception e) {
                            LogUtil.throwIfDebug(e);
                    }
                }
                // Types 1 and 2 show a tip dialog and do not finish the activity here; any other
                // type finishes it at once.
                switch (confirmType) {
                    case 1:
                        showTipDialog(activity, Utils.getString(R.string.passport_bind_confirm_type_1_tip));
                        break;
                    case 2:
                        showTipDialog(activity, Utils.getString(R.string.passport_bind_confirm_type_2_tip));
                        break;
                    default:
                        activity.finish();
                        break;
                }
            }
        }
    };

    public FailedCallbacks loginFailedCallback = new FailedCallbacks() {
        @Override
        public boolean failed(ApiException ex, boolean isLongMessage) {
            // Long messages return true straight away and leave the error view untouched.
            if (isLongMessage) {
                return true;
            }
            errorView.setVisibility(View.VISIBLE);
            // 121008: 验证码错误, 121019: 验证码过期
            if (ex.code == 121008 || ex.code == 121019) {
                // The typed code is cleared so the user re-enters it. Code 121008 selects the
                // error string, and 121019 the timeout string.
                verificationView.clearInput();
                errorView.setText(ex.code == 121008 ? R.string.passport_sms_code_error : R.string.passport_sms_code_timeout);
            } else {
                // Any other code shows the exception's own message.
                errorView.setText(ex.getMessage());
            }
            return false;
        }
    };

    /**
     * Copies "maintitle" and "subtitle" from the result into "heading" and "subheading" extras. A
     * null result still returns RESULT_OK, with an empty intent, and finishes.
     */
    public SuccessCallBacks bindSuccessCallback = new SuccessCallBacks<Map<String, String>>() {
        @Override
        public void onSuccess(final Map<String, String> result) {
            Activity activity = getActivity();
            if (activity != null) {
                Intent data = new Intent();
                if (result != null) {
                    data.putExtra("heading", result.get("maintitle"));
                    data.putExtra("subheading", result.get("subtitle"));
                }
                activity.setResult(Activity.RESULT_OK, data);
                activity.finish();
            }
        }
    };

    @Override
    public void setupSubtitle(View rootView, Bundle savedInstanceState) {

        // The subtitle view is optional in the layout. An unknown or empty login type fills the
        // format with an empty name.
        TextView subtitle = rootView.findViewById(R.id.passport_bind_phone_subtitle_real);
        if (subtitle != null) {
            subtitle.setText(String.format(Utils.getString(R.string.passport_bind_phone_subtitle), getLoginTypeName(loginType)));
        }
    }

    /**
     * Maps "weixin" to 微信 and "tencent" to QQ; null, empty or any other value yields "".
     * BindPhoneActivity also uses it for its reports.
     */
    public static String getLoginTypeName(String type) {
        if (TextUtils.isEmpty(type)) return "";
        switch (type) {
            case "weixin":
                return "微信";
            case "tencent":
                return "QQ";
            default:
                return "";
        }
    }

    /**
     * Title choice: "0" selects the telecom text and "2" the unicom text. "1", null and any other
     * value keep the mobile text.
     */
    @Override
    public final void showPrivacyDialog(String operatorType, String token,
                                           final View.OnClickListener onClickListener) {
        int titleTextId = R.string.passport_bind_phone_china_mobile_term_agreed;

        if (TextUtils.equals(operatorType, "0")) {
            titleTextId = R.string.passport_bind_phone_china_telecom_term_agreed;
        } else if (TextUtils.equals(operatorType, "1")) {
            titleTextId = R.string.passport_bind_phone_china_mobile_term_agreed;
        } else if (TextUtils.equals(operatorType, "2")) {
            titleTextId = R.string.passport_bind_phone_china_unicom_term_agreed;
        }

        int contentLayoutId = R.layout.passport_fragment_privacy_agreement_dialog;


        String confirmText = getString(R.string.passport_agree_login);

        String cancelText = getString(R.string.passport_reject_login);

        ConfirmDialog.Builder builder = new ConfirmDialog.Builder();
        builder.titleTextId = titleTextId;
        builder.cancelText = cancelText;
        builder.cancelListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginFunnelManager.getInstance().reportPrivacyDialogClick(getContext(), getLoginTypeName(loginType), "不同意");
            }
        };
        builder.confirmText = confirmText;
        builder.canceledOnTouchOutside = true;
        builder.contentLayoutId = contentLayoutId;
        builder.viewShowedListener = MetricsUtil.getFragmentLoginType(operatorType, this);

        // The carrier's own agreement and HTML parsing of the content are applied only while
        // showOperatorAgreement is set.
        if (showOperatorAgreement) {
            builder.operatorType = operatorType;
            builder.autoParseHtml = true;
        }
        builder.title = getString(R.string.passport_privacy_dialog_title);
        builder.dialogType = 4;
        // The confirm tap first reports the click, then runs the caller's listener when one is
        // given, then reports the dialog with 1.
        builder.confirmListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LoginFunnelManager.getInstance().reportPrivacyDialogClick(
                        getContext(),
                        getLoginTypeName(loginType),
                        "同意并登录"
                );
                if (null != onClickListener) {
                    onClickListener.onClick(view);
                }
                MetricsUtil.reportPrivacyDialog(loginType, 1, true);
            }
        };
        ConfirmDialog confirmDialog = builder.build();
        // setCancelable(false) on the dialog fragment keeps the back key from dismissing it.
        confirmDialog.setCancelable(false);
        confirmDialog.show(getChildFragmentManager(), "privacyDialog");

        // Exposure reports go out after show is called: a model view with the login type name and
        // the current operator type, then the privacy-dialog metric with 0.
        LoginFunnelManager qInstance = LoginFunnelManager.getInstance();
        String loginTypeName = getLoginTypeName(loginType);
        HashMap<String, Object> map = new HashMap<>();
        map.put("login_type", loginTypeName);
        map.put("operator_type", qInstance.getOperatorType());
        StatisticsUtils.reportModelViewWithParams(getContext(), "b_group_yj3i905p_mv", "c_group_aug4qpbz", map);
        MetricsUtil.reportPrivacyDialog(loginType, 0, true);
    }

    /**
     * Returns without a dialog when the activity is finishing or the content is empty. On the
     * confirm-type path, nothing finishes the activity in that case.
     */
    public final void showTipDialog(Activity activity, String content) {
        if (activity.isFinishing()) {
            return;
        }
        if (TextUtils.isEmpty(content)) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle(R.string.passport_bindmobile_tip)
                .setMessage(content)
                .setNegativeButton(R.string.passport_bind_success, new DialogActionClickListener(activity, 0))
                .show();
    }
}
