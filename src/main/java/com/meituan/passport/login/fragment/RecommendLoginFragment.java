/*
 * Shows a single-user login screen for a recommended account and runs the login method that the
 * account's show type selects. initVariables takes the account from the arguments or from
 * RecommendUserManager, stores it and its computed show type in the RecommendHelper singleton, and
 * builds a presenter for that type. initViews then lays out the avatar, masked number, password
 * box and button for the same type. A button click goes through onLoginClick, which either builds
 * type-specific params for the presenter or starts OAuth; the presenter answers through
 * handleLoginSuccess or handleLoginFail, and fromMulti changes focus, visible controls and which
 * statistics are sent.
 */
package com.meituan.passport.login.fragment;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.meituan.passport.BasePassportFragment;
import com.meituan.passport.LoginActivity;
import com.meituan.passport.R;
import com.meituan.passport.RecommendHelper;
import com.meituan.passport.RecommendUserManager;
import com.meituan.passport.clickaction.ClickAction;
import com.meituan.passport.clickaction.Param;
import com.meituan.passport.dialogs.LoginPasswordRetrieve;
import com.meituan.passport.exception.ApiException;
import com.meituan.passport.exception.babel.MetricsUtil;
import com.meituan.passport.exception.skyeyemonitor.module.RecommendLoginMonitor;
import com.meituan.passport.login.ImageReSizeDownload;
import com.meituan.passport.login.LoginNavigateType;
import com.meituan.passport.login.fragment.presenter.AccountLoginPresenter;
import com.meituan.passport.login.fragment.presenter.DynamicLoginPresenter;
import com.meituan.passport.login.fragment.presenter.LoginConstruct;
import com.meituan.passport.login.fragment.presenter.RecommendOperatorPresenter;
import com.meituan.passport.plugins.PassportPlugins;
import com.meituan.passport.pojo.Mobile;
import com.meituan.passport.pojo.RecommendBean;
import com.meituan.passport.pojo.RecommendOauthItem;
import com.meituan.passport.pojo.request.AccountLoginParams;
import com.meituan.passport.pojo.request.BaseParams;
import com.meituan.passport.pojo.request.RecommendMobileParams;
import com.meituan.passport.pojo.response.SmsRequestCode;
import com.meituan.passport.retrieve.RetrievePassportActivity;
import com.meituan.passport.utils.Arguments;
import com.meituan.passport.utils.CommonHornUtils;
import com.meituan.passport.utils.DisplayMetricsUtils;
import com.meituan.passport.utils.LoganManager;
import com.meituan.passport.utils.LoginFunnelManager;
import com.meituan.passport.utils.OauthUtil;
import com.meituan.passport.utils.OperatorLoginDialogUtils;
import com.meituan.passport.utils.ServiceLoaderUtils;
import com.meituan.passport.utils.SpannableHelper;
import com.meituan.passport.utils.StatisticsUtils;
import com.meituan.passport.utils.Utils;
import com.meituan.passport.view.PassportButton;
import com.meituan.passport.view.PassportEditText;
import com.meituan.passport.view.PassportRoundImageView;
import com.meituan.passport.view.PwdInputView;
import com.sankuai.common.utils.NumberUtils;
import com.sankuai.meituan.navigation.Navigation;

import java.util.HashMap;

/**
 * 推荐登录页.
 *
 * <p>根据推荐用户信息展示对应的推荐登录方式，未知类型时展示短信登录。
 */
public class RecommendLoginFragment extends BasePassportFragment implements LoginConstruct.View {
    public static final int DEFAULT_FLAG = 0;

    /**
     * Show-type code read back from RecommendHelper: 100 uses the password box and
     * AccountLoginPresenter, 300, 400 and 500 use RecommendOperatorPresenter, 600 and 700 use
     * OAuth, and every other value falls through to SMS-code login.
     */
    public int loginType;
    // 登录的 Presenter
    public LoginConstruct.Presenter presenter;

    /**
     * Set in initViews only for types 600 and 700, and read for those types by onLoginClick and
     * OAuthButtonLayoutTask.
     */
    public RecommendOauthItem oauthItem;
    public RecommendBean recommendBean;
    /**
     * Used by onLoginClick as the password param when loginType is 100.
     */
    public String password;

    public PassportRoundImageView avatarImage;
    public TextView avatarTitle;
    public TextView maskPhoneNumText;
    public PwdInputView passwordInputArea;
    public TextView inputErrorHint;
    public TextView privacyAgreementView;
    public TextView otherLoginType;
    public PassportButton loginButton;
    /**
     * Attached to the password input only for type 100.
     */
    public RecommendEnableControler enableAction = new RecommendEnableControler(this);
    /**
     * Read from the arguments together with the bean. When true, the password field gets focus,
     * the switch-account link is hidden, the privacy text is skipped and a separate page key is
     * reported.
     */
    public boolean fromMulti;

    @Override
    public int getLayoutId() {
        return R.layout.passport_fragment_recommend;
    }

    /**
     * Order matters here: the show type is stored in RecommendHelper before it is read back into
     * loginType, and initPresenter runs last because it switches on loginType.
     */
    @Override
    public final void initVariables(Bundle savedInstanceState) {
        RecommendBean bean = null;
        Bundle bundle = getArguments();
        // Any failure while unparceling is swallowed, which leaves bean null so the latest stored
        // user is used instead. fromMulti is read only when the bean key exists, so in every other
        // case it stays false.
        try {
            if (bundle != null && bundle.containsKey("key.bundle.bean")) {
                bean = bundle.getParcelable("key.bundle.bean");
                fromMulti = bundle.getBoolean("key.bundle.from.multi");
            }
        } catch (Exception e) {
            // 防止属性转换错误
        }
        if (bean == null) {
            bean = RecommendUserManager.getInstance().getLatestUser();
        }
        recommendBean = bean;
        RecommendHelper helper = RecommendHelper.getInstance();
        helper.recommendBean = bean;
        helper.recommendShowType = helper.computeRecommendShowType(bean);
        loginType = RecommendHelper.getInstance().getRecommendShowType();
        initPresenter();
    }

    /**
     * Must run after initVariables, because the layout, the agreement text and the reporting all
     * depend on loginType.
     */
    @Override
    public void initViews(View rootView, Bundle savedInstanceState) {
        avatarImage = rootView.findViewById(R.id.avatar_image);
        avatarTitle = rootView.findViewById(R.id.avatar_title);
        maskPhoneNumText = rootView.findViewById(R.id.mask_phone_num_text);
        passwordInputArea = rootView.findViewById(R.id.password_input_area);

        // The string form of loginType tags the password field reports and the module and button
        // bindings at the end of this method.
        final String loginTypeField = RecommendUserManager.getInstance().apiTypeToString(loginType);

        PassportEditText passwordEditText = passwordInputArea.passwordEditText;
        if (passwordEditText != null) {
            passwordEditText.setReportParams(loginTypeField, "\u5bc6\u7801", "\u8d26\u53f7\u5bc6\u7801\u767b\u5f55");
        }
        // With fromMulti, the password field takes focus and the soft keyboard opens at once.
        if (fromMulti) {
            passwordInputArea.passwordEditText.requestFocus();
            Utils.showSoftInput(passwordInputArea.getContext(), passwordInputArea.passwordEditText);
        }
        loginButton = rootView.findViewById(R.id.login_button_area);
        inputErrorHint = rootView.findViewById(R.id.input_error_hint);
        otherLoginType = rootView.findViewById(R.id.layout_other_login_type);
        privacyAgreementView = rootView.findViewById(R.id.privacy_agreement_message);

        // With no bean, the avatar, name, number, per-type layout and margin adjustments are all
        // skipped, and the button keeps its layout text.
        if (recommendBean != null) {
            // 用户头像
            if (!TextUtils.isEmpty(recommendBean.avatarUrl)) {
                PassportPlugins.getInstance().getImageDownloadHook().download(recommendBean.avatarUrl,
                        new ImageReSizeDownload(avatarImage));
            }
            // 用户昵称
            if (!TextUtils.isEmpty(recommendBean.userName) && recommendBean.isSystemUsername != 1) {
                avatarTitle.setText(recommendBean.userName);
            } else {
                // 如果没有合理的昵称也隐藏文案
                avatarTitle.setVisibility(View.GONE);
            }
            // 用户手机号码
            if (!TextUtils.isEmpty(recommendBean.phoneNum)) {
                maskPhoneNumText.setText(OperatorLoginDialogUtils.spaceAroundMask(recommendBean.phoneNum));
            }
            // Each type hides or shows the password area and labels the button; types 600 and 700
            // leave the label to OAuthButtonLayoutTask.
            switch (loginType) {
                case 300:
                case 400:
                case 500:
                    passwordInputArea.setVisibility(View.GONE);
                    loginButton.setText(R.string.passport_recommend_mobile_login);
                    break;
                case 600:
                case 700:
                    oauthItem = RecommendOauthItem.from(RecommendUserManager.getInstance().apiTypeToString(loginType));
                    passwordInputArea.setVisibility(View.GONE);
                    // Posted so that it runs after layout, when the button has a measured width to
                    // compute the icon offset from.
                    loginButton.post(new OAuthButtonLayoutTask(this));
                    break;
                case 100:
                    passwordInputArea.requestFocus();
                    passwordInputArea.setVisibility(View.VISIBLE);
                    loginButton.setText(R.string.passport_password_login);
                    passwordInputArea.addEnableAction(enableAction);
                    break;
                default:
                    passwordInputArea.setVisibility(View.GONE);
                    loginButton.setText(R.string.passport_sms_login);
            }
            // 这里要动态调整UI
            final int recommendType = loginType;
            // Read only after the nickname branch above has set the title's visibility, so it must
            // stay after that branch.
            boolean hasNickname = avatarTitle.getVisibility() == View.VISIBLE;
            DisplayMetricsUtils.init(this.getContext());
            final int screenHeight = DisplayMetricsUtils.metrics.heightPixels;
            LoganManager.log("adJustUI", "screenHeight = " + screenHeight, "");
            ViewGroup.MarginLayoutParams phoneNumMarginParams = (ViewGroup.MarginLayoutParams) maskPhoneNumText.getLayoutParams();
            ViewGroup.MarginLayoutParams buttonParams = (ViewGroup.MarginLayoutParams) loginButton.getLayoutParams();
            // Margins are fractions of the screen height. With a 2000 px screen, type 100 gets a
            // number top margin of 400 with a nickname or 300 without one, while other types get
            // 666 for the number and 280 for the button. A non-positive height falls back to fixed
            // dp values.
            if (recommendType == 100) {
                if (screenHeight <= 0) {
                    phoneNumMarginParams.topMargin = Utils.dp2px(getContext(), 129);
                } else if (hasNickname) {
                    phoneNumMarginParams.topMargin = screenHeight / 5;
                } else {
                    phoneNumMarginParams.topMargin = screenHeight * 3 / 20;
                }
            } else {
                if (screenHeight <= 0) {
                    phoneNumMarginParams.topMargin = Utils.dp2px(getContext(), 245);
                    buttonParams.topMargin = Utils.dp2px(getContext(), 114);
                } else {
                    phoneNumMarginParams.topMargin = screenHeight / 3;
                    buttonParams.topMargin = screenHeight * 7 / 50;
                }
            }
            // Only type 100 leaves the area visible, so only then is the visibility toggle
            // listener added.
            if (passwordInputArea.getVisibility() == View.VISIBLE) {
                passwordInputArea.addPwdVisibilityModel(new PwdInputListener(this, 1));
            }
        }

        // Inside this class the name resolves to the nested LoginClickAction rather than the
        // package's class of the same name, so taps go to onLoginClick.
        loginButton.setClickAction(new LoginClickAction(this));

        if (fromMulti) {
            // INVISIBLE rather than GONE keeps the link's space in the layout.
            otherLoginType.setVisibility(View.INVISIBLE);
        } else {
            // 登录方式切换按点击
            otherLoginType.setOnClickListener(new SwitchAccountClickListener(this));
        }

        initPrivacyAgreement(loginType);

        // The module-show metric is skipped on the multi-account path.
        if (!fromMulti) {
            MetricsUtil.reportModuleShow(RecommendUserManager.getInstance().apiTypeToString(loginType));
        }
        bindModuleView(maskPhoneNumText, loginTypeField, LoginFunnelManager.getInstance().getModuleParams(loginTypeField));
        bindLoginButton(loginButton, loginTypeField);
    }

    /**
     * Only error 101005 is handled; all other codes are dropped here. With no extra message, the
     * message shows inline, but only if both the hint view and the message exist. With an extra
     * message, a LoginPasswordRetrieve dialog opens and PasswordErrorDialogListener handles its
     * two actions.
     */
    @Override
    public final void handleLoginFail(@NonNull ApiException e) {
        if (e.code == 101005) {
            if (TextUtils.isEmpty(e.getExtraMessage())) {
                if (inputErrorHint != null && !TextUtils.isEmpty(e.getMessage())) {
                    inputErrorHint.setText(e.getMessage());
                    inputErrorHint.setVisibility(View.VISIBLE);
                }
            } else {
                LoginPasswordRetrieve retrieve = new LoginPasswordRetrieve();
                retrieve.dialogListener = new PasswordErrorDialogListener(this);
                retrieve.show(getFragmentManager(), "errorMessageTv");
            }
        }
    }

    /**
     * Only an SmsRequestCode reply that arrives while the fragment is attached leads anywhere. Its
     * action, value and type go into a verify bundle along with the number the presenter sent, and
     * navigation moves to the dynamic verify page.
     */
    @Override
    public final void handleLoginSuccess(Object object) {
        if (object instanceof SmsRequestCode) {
            SmsRequestCode code = (SmsRequestCode) object;
            if (isAdded()) {
                boolean isRecommendAuthConfirm = false;
                String mobile = "";
                String countryCode = "";
                // Only a DynamicLoginPresenter carries the number. With any other presenter,
                // mobile and countryCode stay empty strings and the auth-confirm flag stays false.
                if (presenter instanceof DynamicLoginPresenter) {
                    DynamicLoginPresenter dynamicLoginPresenter = ((DynamicLoginPresenter) presenter);
                    if (dynamicLoginPresenter.params instanceof RecommendMobileParams) {
                        isRecommendAuthConfirm = ((RecommendMobileParams) dynamicLoginPresenter.params).loginAuthConfirm;
                    }
                    mobile = dynamicLoginPresenter.params.mobile.getValue().number;
                    countryCode = dynamicLoginPresenter.params.mobile.getValue().countryCode;
                }
                LoganManager.log("RecommendLoginFragment.handleLoginSuccess", "mobile = " + mobile, "countryCode = " + countryCode);
                Arguments.Builder builder = new Arguments.Builder();
                builder.mobile = mobile;
                builder.verifyType = code.action;
                builder.token = code.value;
                builder.countryCode = countryCode;
                // isRegister is true only when code.type is 1.
                builder.isRegister = code.type == 1;
                Bundle bundle = builder.build();
                bundle.putBoolean("loginAuthConfirm", isRecommendAuthConfirm);
                Utils.navigateTo(getActivity(), LoginNavigateType.DynamicVerify.lifecycleType, bundle);
            }
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 goes only to the OAuth handler and skips super; every other code goes to
        // super.
        if (requestCode == 1) {
            // 在你页面的OnActivityResult中调用Oauth探针
            ServiceLoaderUtils.onOAuthActivityResult(this, "recommend", requestCode, resultCode, data);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // presenter is null for types 600 and 700, hence the check.
        if (presenter != null) {
            presenter.onViewDestroy();
        }
        Utils.hideSoftInput(getActivity());
    }

    @Override
    public void onResume() {
        MetricsUtil.updateLoginPageName(5);
        super.onResume();
        // The multi path reports its own page view. Otherwise, except in
        // MultipleRecommendFragment, the funnel page show goes out with 5 as the page value, and
        // only types 300, 400 and 500 send an operator code.
        if (fromMulti) {
            StatisticsUtils.reportPageView(RecommendLoginFragment.this, "c_group_e84oft53", null);
        } else if (!(this instanceof MultipleRecommendFragment)) {
            // multiple类除了特殊场景的情况都不进行一键登录埋点
            String operator = PassportPlugins.getInstance().operatorHook != null ? PassportPlugins.getInstance().operatorHook.getOperator() : "";
            switch (loginType) {
                case 300:
                case 400:
                case 500:
                    // With no operator hook the string is empty; parseInt is given -999 as its
                    // default, which is the same value the other types send.
                    LoginFunnelManager.getInstance().reportPageShow(getActivity(), 5, NumberUtils.parseInt(operator, -999));
                    break;
                default:
                    LoginFunnelManager.getInstance().reportPageShow(getActivity(), 5, -999);
            }
        }
    }

    /**
     * Must run after loginType is set. Types 600 and 700 leave presenter null because onLoginClick
     * sends them to OAuth, and every unlisted type gets DynamicLoginPresenter.
     */
    public final void initPresenter() {
        switch (loginType) {
            case 300:
            case 400:
            case 500:
                this.presenter = new RecommendOperatorPresenter(this, this);
                break;
            case 100:
                this.presenter = new AccountLoginPresenter(this, this);
                break;
            case 600:
            case 700:
                break;
            default:
                this.presenter = new DynamicLoginPresenter(this, this);
        }
    }

    public final void initPrivacyAgreement(int type) {
        // The Horn config is registered before its recommendShowAgreement flag is read.
        CommonHornUtils.registerHorn();
        // The text appears only when the config flag is on, the view exists and fromMulti is
        // false; otherwise the view stays as laid out.
        if (CommonHornUtils.config.recommendShowAgreement && privacyAgreementView != null && !fromMulti) {
            privacyAgreementView.setVisibility(View.VISIBLE);
            int textString = R.string.passport_recommend_login_term;
            // Types 300, 400 and 500 each get their own term string; every other type keeps the
            // general one.
            switch (type) {
                case 300:
                    textString = R.string.passport_recommend_mobile_term;
                    break;
                case 400:
                    textString = R.string.passport_recommend_telecom_term;
                    break;
                case 500:
                    textString = R.string.passport_recommend_unicom_term;
                    break;
                default: //保持不变
            }
            if (textString != 0) {
                privacyAgreementView.setText(textString);
            }
            // LinkMovementMethod is needed so that link spans in the text respond to taps.
            privacyAgreementView.setMovementMethod(LinkMovementMethod.getInstance());
            SpannableHelper.applyColoredSpans(privacyAgreementView, getResources().getColor(R.color.textColorSecondary));
        }
    }

    public final void onLoginClick() {
        MetricsUtil.reportLoginBtn(RecommendUserManager.getInstance().apiTypeToString(loginType), "点击");
        // 点击登录后，推荐关闭
        RecommendHelper.getInstance().setRecommendFlag(false);
        // The failure monitor report goes out on every click, before the presenter runs.
        RecommendLoginMonitor.reportRecommendLoginFailure();
        // Types 600 and 700 skip the presenter and start OAuth with the item chosen in initViews;
        // every other type does nothing if presenter is null.
        if (loginType != 600 && loginType != 700) {
            if (presenter != null) {
                BaseParams params = null;
                String loginAuthTicket = RecommendHelper.getInstance().getTicket();

                // Type 100 sends the password and ticket, types 300 to 500 pass null params to
                // loadData, and every other type sends a parsed number and ticket.
                switch (loginType) {
                    case 100: //密码登录
                        AccountLoginParams accountLoginParams = new AccountLoginParams();
                        params = accountLoginParams;
                        accountLoginParams.password = new Param<>(password);
                        accountLoginParams.loginAuthTicket = new Param<>(loginAuthTicket);
                        break;
                    case 300:
                    case 400:
                    case 500:
                    case 600:
                    case 700:
                        break;
                    default:
                        // 动态码登录
                        RecommendMobileParams smsParams = new RecommendMobileParams();
                        params = smsParams;
                        // 号码格式为 "+区号 号码" 时拆分出号码
                        String number = recommendBean != null ? recommendBean.phoneNum : null;
                        // For example, phoneNum "+1 5550100" splits into number "5550100" and
                        // countryCode "1". "+15550100" and "+1 555 0100" do not split into exactly
                        // two parts, so number becomes "" and countryCode falls back to "86". A
                        // number without "+" is kept whole, with "86".
                        if (!TextUtils.isEmpty(number) && number.startsWith("+")) {
                            String[] parts = number.split(" ");
                            if (parts.length == 2) {
                                number = parts[1];
                            } else {
                                number = "";
                            }
                        }
                        String fullPhone = recommendBean != null ? recommendBean.phoneNum : null;
                        String[] fullParts;
                        String countryCode;
                        // The country code is the first part without its "+", and it is read only
                        // under the same two-part rule as the number.
                        if (!TextUtils.isEmpty(fullPhone) && fullPhone.startsWith("+")
                                && (fullParts = fullPhone.split(" ")).length == 2) {
                            countryCode = fullParts[0].substring(1);
                        } else {
                            countryCode = "86";
                        }
                        Mobile mobile = new Mobile(number, countryCode);
                        smsParams.mobile = new Param<>(mobile);
                        smsParams.loginAuthTicket = new Param<>(loginAuthTicket);
                        break;
                }
                // loadData must come before triggerLogin so that the login uses these params.
                presenter.loadData(params);
                presenter.triggerLogin();
                // The multi path reports a click with its own page key; otherwise the funnel gets
                // a click and a login, both with "-999" as the type.
                if (fromMulti) {
                    StatisticsUtils.reportModelClickWithParams(RecommendLoginFragment.this, "b_group_p299y58u_mc", "c_group_e84oft53", null);
                } else {
                    LoginFunnelManager.getInstance().reportLoginClick(getActivity(), true, "-999");
                    LoginFunnelManager.getInstance().reportLogin(getActivity(), "-999", "login");
                }
            }
        } else {
            OauthUtil.startOauthLogin(RecommendLoginFragment.this, oauthItem.type, oauthItem.name);
        }
    }

    /**
     * Puts the OAuth icon on the left of the button and sets its label; it runs through post once
     * the button has a width.
     */
    static class OAuthButtonLayoutTask
    implements Runnable {
        public final RecommendLoginFragment fragment;

        public OAuthButtonLayoutTask(RecommendLoginFragment recommendLoginFragment) {
            this.fragment = recommendLoginFragment;
        }

        @Override
        public final void run() {
            // The icon offset is half the gap between the button width and the text size, less 46
            // dp. For example, a width of 900 px and a text size of 42 px at 3x density give 429 -
            // 138 = 291 px.
            int paddingLeft = (this.fragment.loginButton.getWidth() - (int) this.fragment.loginButton.getTextSize()) / 2 - Utils.dp2px(this.fragment.getContext(), 46);
            Drawable drawable = this.fragment.getContext().getDrawable(this.fragment.oauthItem.imageRes);
            int size = Utils.dp2px(this.fragment.getContext(), 28);
            // The bounds are a 28 dp square starting at paddingLeft, which shifts the icon right
            // within the left drawable slot.
            drawable.setBounds(paddingLeft, 0, paddingLeft + Utils.dp2px(this.fragment.getContext(), 28), size);
            this.fragment.loginButton.setCompoundDrawables(drawable, null, null, null);
            this.fragment.loginButton.setText(this.fragment.oauthItem.desc);
        }
    }

    /**
     * Forwards button taps to onLoginClick.
     */
    static class LoginClickAction
    implements ClickAction {
        public final RecommendLoginFragment fragment;

        public LoginClickAction(RecommendLoginFragment recommendLoginFragment) {
            this.fragment = recommendLoginFragment;
        }

        @Override
        public final void onClick(View view) {
            this.fragment.onLoginClick();
        }
    }

    /**
     * Reports the switch click with the common funnel params, records a recommend-login failure,
     * then leaves for the normal login page. It is installed only when fromMulti is false.
     */
    static class SwitchAccountClickListener
    implements View.OnClickListener {
        public final RecommendLoginFragment fragment;

        public SwitchAccountClickListener(RecommendLoginFragment recommendLoginFragment) {
            this.fragment = recommendLoginFragment;
        }

        @Override
        public final void onClick(View v) {
            LoginFunnelManager manager = LoginFunnelManager.getInstance();
            FragmentActivity activity = this.fragment.getActivity();
            HashMap<String, Object> params = new HashMap<>();
            manager.addCommonParams(params, false);
            StatisticsUtils.reportModelClickWithParams(activity, "b_group_btxdb2jf_mc", "c_edycunb", params);
            RecommendLoginMonitor.reportRecommendLoginFailure();
            RecommendHelper.getInstance().jumpToNormalLogin(this.fragment.getActivity());
            MetricsUtil.reportSwitchLoginTypeBtn(RecommendUserManager.getInstance().apiTypeToString(this.fragment.loginType), "\u767b\u5f55\u5176\u4ed6\u8d26\u53f7");
        }
    }

    /**
     * Handles the two actions of the wrong-password dialog that handleLoginFail shows.
     */
    static class PasswordErrorDialogListener
    implements LoginPasswordRetrieve.IAlertDialogListener {
        public final RecommendLoginFragment fragment;

        public PasswordErrorDialogListener(RecommendLoginFragment recommendLoginFragment) {
            this.fragment = recommendLoginFragment;
        }

        @Override
        public final void doDynamicAction() {
            // Acts only while attached, and navigation to the dynamic account page is tried only
            // in LoginActivity. The recommend flag is cleared only after navigate returns;
            // failures are logged and the user stays on this page.
            if (this.fragment.isAdded() && this.fragment.getActivity() != null) {
                RecommendHelper helper = RecommendHelper.getInstance();
                FragmentActivity activity = this.fragment.getActivity();
                int targetId = LoginNavigateType.DynamicAccount.lifecycleType;
                Bundle bundle = new Bundle();
                // 只有 LoginActivity 中才能通过 Navigation 切换到验证码登录
                if (activity instanceof LoginActivity) {
                    try {
                        Navigation.findNavController(activity, R.id.fragment_container).navigate(targetId, bundle, null);
                        helper.setRecommendFlag(false);
                    } catch (Exception e) {
                        LoganManager.log("jumpToTargetByNavigation failed", "e =" + e.getMessage(), "");
                    }
                } else {
                    LoganManager.log("jumpToTargetByNavigation failed for not LoginActivity", "", "");
                }
            }
        }

        @Override
        public final void doRetrievePasspordAction() {
            // Opens password retrieval with empty strings for both arguments, and only while
            // attached.
            if (this.fragment.isAdded()) {
                RetrievePassportActivity.openPasswordPage(this.fragment.getActivity(), "", "");
            }
        }
    }
}
