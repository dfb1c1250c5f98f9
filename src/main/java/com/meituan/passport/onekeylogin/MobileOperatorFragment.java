/*
 * Shows the one-tap login screen for a mobile operator: a masked phone number, an avatar or
 * fallback icon, operator terms with a privacy checkbox, and login and change-number buttons.
 * initVariables restores or fetches the operator type and icon and creates the presenter with this
 * fragment as its view. initViews binds the views, reports exposures, and then asks the presenter
 * to load data. Login and OAuth logins are held back until the checkbox is ticked; the privacy
 * dialog's agreement then resumes whichever one was requested through loginImpl.onAgreePrivacy.
 * Subclasses change the layout, the OAuth setup, the privacy callbacks and the prompt.
 */
package com.meituan.passport.onekeylogin;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.fragment.app.FragmentActivity;

import com.meituan.android.privacy.aop.ActivityResultAOP;
import com.meituan.android.singleton.ContextSingleton;
import com.meituan.passport.BasePassportFragment;
import com.meituan.passport.ILoginImpl;
import com.meituan.passport.LoginActivity;
import com.meituan.passport.PassportConfig;
import com.meituan.passport.PassportLinkMovementMethod;
import com.meituan.passport.dialogs.ProgressDialogFragment;
import com.meituan.passport.exception.babel.MetricsUtil;
import com.meituan.passport.login.OAuthCenter;
import com.meituan.passport.login.fragment.presenter.MobileOperatorLoginConstract;
import com.meituan.passport.plugins.PassportPlugins;
import com.meituan.passport.plugins.ReSizeDownloadHook;
import com.meituan.passport.pojo.OAuthItem;
import com.meituan.passport.sso.SSOSharePrefrenceHelper;
import com.meituan.passport.utils.LoganManager;
import com.meituan.passport.utils.LoginFunnelManager;
import com.meituan.passport.utils.OauthUtil;
import com.meituan.passport.utils.OperatorLoginDialogUtils;
import com.meituan.passport.utils.PassportSnackbarBuilder;
import com.meituan.passport.utils.ServiceLoaderUtils;
import com.meituan.passport.utils.SpannableHelper;
import com.meituan.passport.utils.StatisticsUtils;
import com.meituan.passport.utils.Utils;
import com.squareup.picasso.SizeReadyCallback;

import java.util.HashMap;

import mtscan.android.meituan.com.onekeylogin.R;

/**
 * Implements the presenter's view contract (loading, messages, phone refresh, failure) and
 * OAuthCenter's click gate.
 */
public class MobileOperatorFragment extends BasePassportFragment implements View.OnClickListener, MobileOperatorLoginConstract.View, OAuthCenter.onClickCallback {
    public OperatorLoginUtil operatorLoginUtil;
    public MobileOperatorLoginPresenter presenter;

    public AppCompatCheckBox operatorCheckBox;
    public TextView termAgreeView;
    public View tipsContainer;
    public TextView serviceView;
    public TextView loginButton;
    public TextView changeNumberButton;
    /**
     * "0", "1" and "2" select operator-specific texts. Any other value keeps the layout's
     * defaults. The value can become null if saved state lacks the key.
     */
    public String operatorType = "";
    /**
     * Holds the last non-empty security phone and survives recreation through saved state.
     */
    public String phoneNumber;
    public TextView phoneNumberView;
    public ImageView logoView;
    /**
     * The fallback logo shown when no avatar URL exists or the avatar download fails. It is 0 if
     * neither saved state nor the operator hook supplied one.
     */
    public int imageResId;
    public View privacyTipsView;

    @Override
    public void initVariables(Bundle savedInstanceState) {
        // Saved state takes priority over the plugin hook. If there is neither, operatorType stays
        // "" and no icon id is set.
        if (savedInstanceState != null) {
            imageResId = savedInstanceState.getInt("imageDrawableResId");
            operatorType = savedInstanceState.getString("operatorType");
            phoneNumber = savedInstanceState.getString("phoneNumber");

        } else if (PassportPlugins.getInstance().operatorHook != null) {
            imageResId = PassportPlugins.getInstance().operatorHook.getLauncherIcon();
            operatorType = PassportPlugins.getInstance().operatorHook.getOperator();
        }

        LoganManager.logTagged("MobileOperatorFragment.initVaribles",
                savedInstanceState != null ? "savedInstanceState isn't null" : "savedInstanceState is null",
                "operatorType is : " + operatorType);

        // A new presenter is built on every initVariables call, after operatorType is settled.
        presenter = new MobileOperatorLoginPresenter(this, this);
        operatorLoginUtil = OperatorLoginUtil.getInstance(ContextSingleton.context);
    }

    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        // The same params map, holding only operator_type, is reused for all three exposure
        // reports below.
        HashMap<String, Object> params = new HashMap<>();
        params.put("operator_type", operatorType);
        StatisticsUtils.reportModelViewWithParams(this, "b_uqf59186", "c_gdkxlx2v", params);

        setupOAuth(view);

        // The config flag decides which of two containers receives the privacy click listener.
        tipsContainer = view.findViewById(PassportConfig.useCenterTips() ?
                R.id.passport_operator_center_tips : R.id.passport_operator_tips_container);
        operatorCheckBox = (AppCompatCheckBox) view.findViewById(R.id.passport_mobile_operator_checkbox);
        privacyTipsView = view.findViewById(R.id.passport_account_privacy_tips);
        termAgreeView = (TextView) view.findViewById(R.id.passport_mobile_operator_tip_term_agree);
        serviceView = (TextView) view.findViewById(R.id.passport_chinamobile_service);
        // The tips area, the term text and the checkbox all share one listener. initLoginCallback
        // right after fills loginImpl before any click can arrive.
        tipsContainer.setOnClickListener(privacyClickListener);
        termAgreeView.setOnClickListener(privacyClickListener);
        operatorCheckBox.setOnClickListener(privacyClickListener);
        initLoginCallback();
        logoView = (ImageView) view.findViewById(R.id.image);
        phoneNumberView = (TextView) view.findViewById(R.id.phone_number);
        loginButton = (TextView) view.findViewById(R.id.login);
        loginButton.setOnClickListener(this);
        StatisticsUtils.reportModelViewWithParams(this, "b_kpxy14rd", "c_lfb1eao8", params);
        changeNumberButton = (TextView) view.findViewById(R.id.change_number);
        changeNumberButton.setOnClickListener(this);
        StatisticsUtils.reportModelViewWithParams(this, "b_group_nyuhpvw8_mv", "c_lfb1eao8", params);

        // Each recognised type reports its module exposure and sets its own tip and term strings.
        // Subclasses rely on these being set before they override them.
        if (TextUtils.equals(operatorType, "0")) {
            MetricsUtil.reportModuleShow("china_tele");
            serviceView.setText(R.string.passport_china_telecom_login_tip);
            termAgreeView.setText(R.string.passport_china_telecom_term_agreed);
        } else if (TextUtils.equals(operatorType, "1")) {
            MetricsUtil.reportModuleShow("china_mobile");
            serviceView.setText(R.string.passport_china_mobile_login_tip);
            termAgreeView.setText(R.string.passport_china_mobile_term_agreed);
        } else if (TextUtils.equals(operatorType, "2")) {
            MetricsUtil.reportModuleShow("china_unicom");
            serviceView.setText(R.string.passport_unicom_login_tip);
            termAgreeView.setText(R.string.passport_china_unicom_term_agreed);
        }

        String operatorName = operatorLoginUtil.getOperatorName(operatorType);
        PassportLinkMovementMethod method = new PassportLinkMovementMethod();
        termAgreeView.setMovementMethod(method);
        SpannableHelper.applyDefaultSpans(termAgreeView);
        bindTermLink(method, operatorName);
        bindPrivacyCheckbox(operatorCheckBox, operatorName);
        // Data loading starts only after the terms and checkbox are bound, so the presenter's view
        // callbacks find the views in place.
        presenter.loadDatas();
        bindLoginButton(loginButton, operatorName);
        reportPhoneShown(phoneNumberView, operatorName, LoginFunnelManager.getInstance().getOperatorInfo(operatorName));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        ActivityResultAOP.onActivityResultStart();
        // Request code 1 is treated as an OAuth result under the "china_mobile" tag. The AOP start
        // and end calls bracket both branches.
        if (requestCode == 1) {
            ServiceLoaderUtils.onOAuthActivityResult(this,
                    "china_mobile", requestCode, resultCode, data);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
        ActivityResultAOP.onActivityResultEnd();
    }

    @Override
    public final void handleLoginFail(String message, int errorCode) {
        OperatorLoginResultUtil.handleLoginFailed(message, errorCode, this, presenter);
    }

    @Override
    public final void onClick(View v) {
        HashMap<String, Object> params = new HashMap<>();
        // A missing checkbox counts as agreed and logs in directly. An unticked one opens the
        // prompt instead of logging in.
        if (v == loginButton) {
            MetricsUtil.reportLoginBtn(operatorLoginUtil.getOperatorName(operatorType), "点击");
            if (operatorCheckBox != null && !operatorCheckBox.isChecked()) {
                promptPrivacyAgreement();
            } else {
                performLogin();
            }
        } else if (v == changeNumberButton) {
            OperatorLoginResultUtil.navigateToLogin(getActivity());
            params.put("operator_type", operatorType);
            StatisticsUtils.reportModelClickWithParams(this, "b_group_nyuhpvw8_mc", "c_lfb1eao8", params);
            MetricsUtil.reportSwitchLoginTypeBtn(operatorLoginUtil.getOperatorName(operatorType), "换号");
        }
    }

    @Override
    public final boolean callback(String name) {
        if (operatorCheckBox != null && !operatorCheckBox.isChecked()) {
            String operatorName = operatorLoginUtil.getOperatorName(operatorType);
            showPrivacyDialog(operatorType, operatorName, name);
            return false;
        }
        return true;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.onViewDestroy();
        }
    }

    @Override
    public void onResume() {
        // The page name is updated before super.onResume runs.
        MetricsUtil.updateLoginPageName(1);
        super.onResume();
        int type = 0;
        // A non-numeric operatorType is recorded in the funnel as type 0.
        try {
            type = Integer.parseInt(operatorType);
        } catch (Exception e) {
            LoganManager.logTagged("MobileOperatorFragment.onResume", "exception", "");
        }
        LoginFunnelManager.getInstance().recordPageShow(getActivity(), 1, type);
        LoganManager.logTagged("MobileOperatorFragment.onResume", "operatorType is : ", String.valueOf(type));
        if (needRefreshTerm && termAgreeView != null && termAgreeView.getText() != null) {
            termAgreeView.setText(Utils.formatTermText(getContext(),
                    termAgreeView.getText().toString(), operatorType));
        }
        FragmentActivity fragmentActivity = getActivity();
        // View time is reported only when the host activity is LoginActivity, because the enter
        // and create times are read from it.
        if (fragmentActivity instanceof LoginActivity) {
            LoginActivity loginActivity = (LoginActivity) fragmentActivity;
            MetricsUtil.reportLoginPageViewTime(loginActivity.enterTime, loginActivity.createTime);
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys must match the ones initVariables reads back.
        outState.putInt("imageDrawableResId", imageResId);
        outState.putString("operatorType", operatorType);
        outState.putString("phoneNumber", phoneNumber);
    }

    /**
     * Records a not-yet-agreed login click and opens the dialog with no listener. The subclass
     * overrides this to pass one that ticks the box and logs in.
     */
    public void promptPrivacyAgreement() {

        LoginFunnelManager.getInstance().recordLoginClick(getActivity(), false, Utils.getLoginType(operatorType));
        String operatorName = operatorLoginUtil.getOperatorName(operatorType);
        showPrivacyDialog(operatorType, operatorName, (View.OnClickListener) null);
    }

    @Override
    public final void refreshSecurityPhoneView(String securityPhone) {
        // An empty value keeps the earlier phoneNumber. The avatar lookup below still uses the
        // argument exactly as given.
        if (!TextUtils.isEmpty(securityPhone))
            phoneNumber = securityPhone;
        if (phoneNumberView != null)
            phoneNumberView.setText(OperatorLoginDialogUtils.spaceAroundMask(phoneNumber));
        String avatarUrl = SSOSharePrefrenceHelper.getAvatarUrl(getContext(), securityPhone);
        if (!TextUtils.isEmpty(avatarUrl)) {
            // The download runs asynchronously. ReSizeDownload then shows the bitmap, or falls
            // back to imageResId on failure.
            PassportPlugins.getInstance().getImageDownloader().download(avatarUrl, new ReSizeDownload());
        } else if (logoView != null) {
            logoView.setImageResource(imageResId);
        }
    }

    public final void performLogin() {
        // Login is triggered first; the click records and reports follow whatever the login's
        // outcome.
        presenter.triggerLogin();
        LoginFunnelManager.getInstance().recordLoginClick(getActivity(), true, Utils.getLoginType(operatorType));
        StatisticsUtils.reportModelClick(this, "b_978tvyjh", "c_gdkxlx2v");
        HashMap<String, Object> params = new HashMap<>();
        params.put("operator_type", operatorType);
        StatisticsUtils.reportModelClickWithParams(this, "b_7036d6g6", "c_lfb1eao8", params);
    }

    @Override
    public int getLayoutId() {
        return R.layout.passport_fragment_operator;
    }

    @Override
    public final void showMessageView(int resId) {
        PassportSnackbarBuilder.createSnackbarFromResId(getActivity(), resId).show();
    }

    @Override
    public final void showLoading() {
        // The dialog lives in the child fragment manager, so hideLoading must use the same manager
        // to find it.
        ProgressDialogFragment.showProgress(getChildFragmentManager(), R.string.passport_login_loading);
    }

    @Override
    public final void hideLoading() {
        ProgressDialogFragment.hideProgress(getChildFragmentManager());
    }

    public void setupOAuth(View view) {
        // Passing this as the click callback makes OAuthCenter consult callback(name) before each
        // OAuth login.
        OAuthCenter.INSTANCE.initOAuthViews(this, "china_mobile", this);
    }

    public void initLoginCallback() {
        loginImpl = new ILoginImpl() {
            @Override
            public void onAgreePrivacy(@NonNull String name) {
                setAgreeChecked(operatorCheckBox, true);
                // An empty name means the dialog came from the login button, so the operator login
                // runs. Otherwise the name is mapped to an OAuth item; an unknown name only ticks
                // the box.
                if (!TextUtils.isEmpty(name)) {
                    OAuthItem item = OAuthItem.from(name);
                    if (item != null) {
                        OauthUtil.startOauthLogin(MobileOperatorFragment.this, item.type, item.name);
                    }
                } else {
                    performLogin();
                }
            }

            @Override
            public void onClickPrivacy(View v) {
                boolean isChecked = operatorCheckBox != null && operatorCheckBox.isChecked();
                // A click outside the checkbox toggles it by hand
                if (!(v instanceof CompoundButton)) {
                    setAgreeChecked(operatorCheckBox, !isChecked);
                    if (operatorCheckBox != null) {
                        // Sends the click event that the checkbox would have sent had it been
                        // tapped itself.
                        operatorCheckBox.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_CLICKED);
                    }
                    isChecked = !isChecked;
                }
                LoginFunnelManager.getInstance().recordPrivacyCheck(getActivity(), isChecked ? "\u52fe\u9009" : "\u53d6\u6d88", operatorLoginUtil.getOperatorName(operatorType));
            }
        };
    }

    /**
     * An inner class so it can reach logoView and imageResId. It holds a reference to the fragment
     * until the download completes.
     */
    public class ReSizeDownload extends ReSizeDownloadHook {

        @Override
        public final void onLoaded(Bitmap bitmap) {
            if (logoView != null) {
                logoView.setImageBitmap(bitmap);
            }
        }

        @Override
        public final void onLoadFailed() {
            if (logoView != null) {
                logoView.setImageResource(imageResId);
            }
        }

        @Override
        public final void getSize(SizeReadyCallback callback) {
            // Requests a 74dp by 74dp bitmap, converted to pixels for the current screen density.
            callback.onSizeReady(Utils.dp2px(MobileOperatorFragment.this.getContext(), 74.0F),
                    Utils.dp2px(MobileOperatorFragment.this.getContext(), 74.0F));
        }
    }

}
