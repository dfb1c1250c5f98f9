/*
 * Runs the one-key login page, which logs in with the phone number the mobile operator supplies.
 * The user must have the agreement checkbox ticked before the presenter runs login or an OAuth
 * login starts. initVariables sets presenter, storageCenter and operatorLoginUtil, and initViews
 * reads all three, so it depends on initVariables having run first. If the box is unticked, a
 * click opens the privacy dialog; its agree action goes to loginImpl.onAgreePrivacy, which ticks
 * the box and resumes the same login. The presenter reports back through refreshSecurityPhoneView,
 * showLoading, hideLoading and handleLoginFail, and operatorType and phoneNumber are kept across
 * recreation in the saved-state bundle.
 */
package com.meituan.passport.onekeylogin.outer;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;

import com.google.android.material.datepicker.e_2;
import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.android.privacy.aop.ActivityResultAOP;
import com.meituan.android.singleton.ContextSingleton;
import com.meituan.passport.BasePassportFragment;
import com.meituan.passport.ILoginImpl;
import com.meituan.passport.LoginActivity;
import com.meituan.passport.PassportConfig;
import com.meituan.passport.PassportLinkMovementMethod;
import com.meituan.passport.clickaction.Param;
import com.meituan.passport.dialogs.BottomListDialogFragment;
import com.meituan.passport.dialogs.OtherLoginDialogFragment;
import com.meituan.passport.dialogs.ProgressDialogFragment;
import com.meituan.passport.exception.babel.MetricsUtil;
import com.meituan.passport.login.LoginRecord;
import com.meituan.passport.login.OAuthCenter;
import com.meituan.passport.login.LoginNavigateType;
import com.meituan.passport.login.fragment.presenter.MobileOperatorLoginConstract;
import com.meituan.passport.onekeylogin.MobileOperatorLoginPresenter;
import com.meituan.passport.onekeylogin.OperatorLoginResultUtil;
import com.meituan.passport.onekeylogin.OperatorLoginUtil;
import com.meituan.passport.onekeylogin.dialog.CheckedChangeListener;
import com.meituan.passport.plugins.ImageDownloadHook;
import com.meituan.passport.plugins.PassportPlugins;
import com.meituan.passport.pojo.KeyValue;
import com.meituan.passport.pojo.OAuthItem;
import com.meituan.passport.utils.LoganManager;
import com.meituan.passport.utils.LoginDynamicConfigUtil;
import com.meituan.passport.utils.LoginFunnelManager;
import com.meituan.passport.utils.OperatorLoginDialogUtils;
import com.meituan.passport.utils.PassportSnackbarBuilder;
import com.meituan.passport.utils.ServiceLoaderUtils;
import com.meituan.passport.utils.SpannableHelper;
import com.meituan.passport.utils.Utils;
import com.meituan.passport.view.OuterMopImageView;
import com.squareup.picasso.PicassoGifDrawable;
import com.sankuai.meituan.navigation.Navigation;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import mtscan.android.meituan.com.onekeylogin.R;

public class OuterMobileOperatorFragment extends BasePassportFragment
        implements MobileOperatorLoginConstract.View, View.OnClickListener, BottomListDialogFragment.Callback {

    /**
     * Created in initVariables; it loads the page data, runs the operator login, and is told in
     * onDestroy that the view is gone.
     */
    public MobileOperatorLoginPresenter presenter;

    /**
     * Holds the last non-empty number given to refreshSecurityPhoneView or restored from saved
     * state; an empty update never clears it.
     */
    public String phoneNumber;

    public OuterMopImageView imageView;

    public TextView termAgreeView;

    public TextView phoneNumberView;

    public AppCompatTextView loginButton;

    public TextView changeNumberView;

    public AppCompatTextView chinaMobileServiceView;

    public AppCompatCheckBox checkBox;

    public AppCompatImageView guideGifView;

    /**
     * Operator code string: "0", "1" or "2" selects the term text in initViews. It starts empty
     * and stays empty if there is no saved state and no operator hook.
     */
    public String operatorType = "";

    // Prevent memory leaks
    public static class GifHandler extends Handler {
        /**
         * The weak reference lets a pending delayed message run without keeping a destroyed
         * fragment reachable.
         */
        public WeakReference<OuterMobileOperatorFragment> fragmentRef;
        public GifHandler(OuterMobileOperatorFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Message 1 is posted 4000 ms after the guide gif is ready. It hides the gif only if
            // the fragment and its view still exist.
            if(msg.what == 1){
                OuterMobileOperatorFragment fragment = fragmentRef.get();
                if(fragment != null && fragment.guideGifView != null) {
                    fragment.guideGifView.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Resolves the OAuth intent for the type. If there is none, a snackbar names the login method.
     * Otherwise it starts the activity with request code 1, which onActivityResult passes on to
     * ServiceLoaderUtils.
     */
    public static void launchOAuthLogin(OuterMobileOperatorFragment fragment, String type, String name) {
        Intent intent = ServiceLoaderUtils.getOAuthLoginIntent(type);
        if (intent == null) {
            PassportSnackbarBuilder.createSnackbarForView(fragment.getView(), fragment.getResources().getString(com.meituan.passport.R.string.passport_index_wechat_error, name)).show();
        } else {
            // The multi-task extra is copied only when the activity, its intent and a non-empty
            // value are all present.
            if (fragment.getActivity() != null && fragment.getActivity().getIntent() != null
                    && !TextUtils.isEmpty(fragment.getActivity().getIntent().getStringExtra("mmpMultiTaskLogin"))) {
                intent.putExtra("mmpMultiTaskLogin", fragment.getActivity().getIntent().getStringExtra("mmpMultiTaskLogin"));
            }
            fragment.startActivityForResult(intent, 1);
        }
        // The funnel click is reported as agreed in both branches, even when no intent could be
        // resolved.
        LoginFunnelManager.getInstance().reportLoginClick(fragment.getActivity(), true, name + "登录");
    }

    @Override
    public int getLayoutId() {
        return R.layout.passport_fragment_operator_outer;
    }

    /**
     * Set in initVariables from the application context singleton; it maps operatorType to the
     * display name used for metrics, the checkbox listener and the term links.
     */
    public OperatorLoginUtil operatorLoginUtil;

    /**
     * Opened in initVariables; initViews reads the saved checkbox state from it.
     */
    public CIPStorageCenter storageCenter;

    @Override
    public View.OnClickListener getOnClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only WeChat and QQ tags start OAuth. Any other tag is cast to String and
                // resolved as a LoginNavigateType, so every entry from getData must carry
                // one of those type keys.
                if (v.getTag() != null &&
                        (v.getTag().equals(OAuthItem.WEIXIN.type) ||
                                v.getTag().equals(OAuthItem.QQ.type))) {
                    // from may still return null after the tag matched, and then the click is
                    // ignored without any report.
                    OAuthItem oAuthItem = OAuthItem.from(v.getTag().toString());
                    if (oAuthItem == null) {
                        return;
                    }
                    MetricsUtil.reportLoginBtn(oAuthItem.type,"点击");

                    // When the box is unticked, the OAuth type is passed to the privacy dialog, so
                    // agreeing continues straight into that OAuth login through onAgreePrivacy.
                    if (!checkBox.isChecked()) {
                        showPrivacyDialog(operatorType, oAuthItem.type, v1 -> loginImpl.onAgreePrivacy(oAuthItem.type));
                        LoginFunnelManager.getInstance().reportLoginClick(getActivity(), false, oAuthItem.name + "登录");
                    } else {
                        launchOAuthLogin(OuterMobileOperatorFragment.this, oAuthItem.type, oAuthItem.name);
                    }
                } else {
                    // Navigation uses the controller found from chinaMobileServiceView. The metric
                    // always reports VERIFICATION_PASSWORD, whatever destination the tag resolves
                    // to.
                    Navigation.findNavController(chinaMobileServiceView).navigate(LoginNavigateType.from((String) v.getTag()).destination, null, null);
                    MetricsUtil.reportOAuthItemClick(OAuthItem.VERIFICATION_PASSWORD.type);
                }
            }
        };
    }

    @Override
    public List<KeyValue> getData() {
        // The SMS-code entry is always first. WEIXIN and then QQ are added only when third-party
        // login is allowed, the app is installed and the dynamic config switch is on. For example,
        // with only QQ installed and enabled, the list is OuterDynamicAccount and QQ.
        List<KeyValue> list = new ArrayList<>();

        list.add(new KeyValue(LoginNavigateType.OuterDynamicAccount.type, new Param<>("手机验证码登录")));
        if (ServiceLoaderUtils.shouldShowThirdLogin() && Utils.isWeixinInstalled() && LoginDynamicConfigUtil.getInstance().isEnabled("wechat_login"))
            list.add(new KeyValue(OAuthItem.WEIXIN.type, new Param<>("微信登录")));
        if (ServiceLoaderUtils.shouldShowThirdLogin() && Utils.isQQInstalled() && LoginDynamicConfigUtil.getInstance().isEnabled("qq_login"))
            list.add(new KeyValue(OAuthItem.QQ.type, new Param<>("QQ登录")));
        return list;
    }

    @Override
    public void initVariables(Bundle savedInstanceState) {
        presenter = new MobileOperatorLoginPresenter(this, this);
        // Saved state wins over the hook, so the operator is asked for only on a fresh start. With
        // neither, operatorType stays "".
        if (savedInstanceState != null) {
            operatorType = savedInstanceState.getString("operatorType");
            phoneNumber = savedInstanceState.getString("phoneNumber");
        } else if (PassportPlugins.getInstance().operatorHook != null) {
            operatorType = PassportPlugins.getInstance().operatorHook.getOperator();
        }
        LoganManager.log("OuterMobileOperatorFragment.initVaribles", savedInstanceState != null ? "savedInstanceState isn't null" : "savedInstanceState is null", "operatorType is : " + operatorType);
        storageCenter = CIPStorageCenter.instance(getContext(), "homepage_passport", 2);
        operatorLoginUtil = OperatorLoginUtil.getInstance(ContextSingleton.context);
    }

    @Override
    public void refreshSecurityPhoneView(String phoneNumber) {
        // An empty argument keeps the previous number, for example one restored from saved state.
        // The view shows the number masked with spaces by spaceAroundMask, or an empty string if
        // there is no number.
        if (!TextUtils.isEmpty(phoneNumber)) {
            this.phoneNumber = phoneNumber;
        }

        if (phoneNumberView != null) {
            phoneNumberView.setText(TextUtils.isEmpty(this.phoneNumber) ? "" : OperatorLoginDialogUtils.spaceAroundMask(this.phoneNumber));
        }
    }

    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        imageView = view.findViewById(R.id.image);
        loginButton = view.findViewById(R.id.login);
        checkBox = view.findViewById(R.id.passport_mobile_operator_checkbox);
        View termToggleView;
        if (PassportConfig.e()) {
            termToggleView = view.findViewById(R.id.passport_mobile_operator_tip_view);
        } else {
            termToggleView = view.findViewById(R.id.passport_mobile_operator_tip_container);
        }
        termAgreeView = view.findViewById(R.id.passport_mobile_operator_tip_term_agree);
        phoneNumberView = view.findViewById(R.id.phone_number);
        loginButton.setOnClickListener(this);
        changeNumberView = view.findViewById(R.id.change_number);
        changeNumberView.setOnClickListener(this);
        chinaMobileServiceView = view.findViewById(R.id.passport_chinamobile_service);
        chinaMobileServiceView.setOnClickListener(this);
        // INVISIBLE rather than GONE, so the entry keeps its layout space when this login record
        // type has no other login type.
        if (!OAuthCenter.INSTANCE.hasOtherLoginType(LoginRecord.LoginType.CHINA_MOBILE))
            chinaMobileServiceView.setVisibility(View.INVISIBLE);

        guideGifView = view.findViewById(R.id.guide_gif);
        String operatorName;
        // Any other value, including "", leaves the layout's default term text and reports no
        // module show.
        if (TextUtils.equals(operatorType, "0")) {
            MetricsUtil.reportModuleShow("china_tele");
            termAgreeView.setText(R.string.passport_china_telecom_term_agreed);
        } else if (TextUtils.equals(operatorType, "1")) {
            MetricsUtil.reportModuleShow("china_mobile");
            termAgreeView.setText(R.string.passport_china_mobile_term_agreed);
        } else if (TextUtils.equals(operatorType, "2")) {
            MetricsUtil.reportModuleShow("china_unicom");
            termAgreeView.setText(R.string.passport_china_unicom_term_agreed);
        }

        // This name is reused below for the checkbox listener, the term links and the login
        // button.
        operatorName = operatorLoginUtil.getOperatorName(operatorType);

        // typeMobile is (0：telecom 1：mobile  2：unicom)
        termAgreeView.setOnClickListener(privacyClickListener);

        termToggleView.setOnClickListener(new e_2(this, 14));
        // The stored state (default false) is applied before the listener is attached, so
        // restoring it is not reported through CheckedChangeListener.
        setAgreeChecked(checkBox, storageCenter.getBoolean("passport_operator_checkbox", false));
        checkBox.setOnCheckedChangeListener(new CheckedChangeListener(this, operatorName, 1));

        // onAgreePrivacy ticks the box, then resumes the action the dialog interrupted. A
        // non-empty oauthType relaunches that OAuth login. A null type (as onClick passes) or an
        // empty one runs the operator login and reports the click with the box now checked.
        loginImpl = new ILoginImpl() {
            @Override
            public void onAgreePrivacy(@NonNull String oauthType) {
                setAgreeChecked(checkBox, true);
                if (!TextUtils.isEmpty(oauthType)) {
                    OAuthItem oAuthItem = OAuthItem.from(oauthType);
                    if (oAuthItem != null) {
                        launchOAuthLogin(OuterMobileOperatorFragment.this, oAuthItem.type, oAuthItem.name);
                    }
                } else {
                    presenter.triggerLogin();
                    LoginFunnelManager.getInstance().reportLoginClick(getActivity(), checkBox.isChecked(), OperatorLoginDialogUtils.getOperatorName(operatorType));
                }
            }

            @Override
            public void onClickPrivacy(View appView) {
                // Only a view that is not a CompoundButton is toggled here, because a
                // CompoundButton changes its own checked state. The accessibility click is sent by
                // hand since the checkbox itself was not touched.
                boolean isChecked = checkBox != null && checkBox.isChecked();
                if ((!(appView instanceof CompoundButton)) && checkBox != null) {
                    checkBox.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_CLICKED); // 手动发送点击事件
                    setAgreeChecked(checkBox, !isChecked);
                    LoginFunnelManager.getInstance().reportPrivacyCheck(getActivity(), !isChecked ? "勾选" : "取消", operatorLoginUtil.getOperatorName(operatorType));
                }
            }
        };

        // The movement method is set before the term links are bound, so clickable spans in
        // termAgreeView receive touches.
        PassportLinkMovementMethod methodv2 = new PassportLinkMovementMethod();
        termAgreeView.setMovementMethod(methodv2);

        bindTermLink(methodv2, operatorName);
        SpannableHelper.applyDefaultSpans(termAgreeView);
        // Results come back asynchronously through the View interface methods, such as
        // refreshSecurityPhoneView.
        presenter.loadDatas();
        imageView.animator.start();


        PassportPlugins.getInstance()
                .getImageDownloadHook()
                .downloadGif(new ImageDownloadHook.GifDownloadCallbacks() {
                    // On failure nothing is shown, and guideGifView keeps whatever the layout gave
                    // it.
                    @Override
                    public void onLoadFailed() {
                    }

                    @Override
                    public void onResourceReady(PicassoGifDrawable drawable) {
                        guideGifView.setImageDrawable(drawable);
                        // The gif plays once, and a new GifHandler per ready callback hides the
                        // view 4000 ms later, unless onStop or a click has hidden it first.
                        drawable.setLoopCount(1);
                        drawable.start();
                        // Gif最多只显示4s
                        GifHandler gifHandler = new GifHandler(OuterMobileOperatorFragment.this);
                        gifHandler.sendEmptyMessageDelayed(1, 4000);
                    }
                });


        // Only this device model gets its image height overridden to 170 dp.
        if (Build.MODEL.equals("Pixel 2")) {
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) imageView.getLayoutParams();
            layoutParams.height = Utils.dp2px(getContext(), 170f);
            imageView.setLayoutParams(layoutParams);
        }
        bindLoginButton(loginButton, operatorName);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The result handling is wrapped between the before and after AOP calls in this order.
        ActivityResultAOP.beforeActivityResult();
        super.onActivityResult(requestCode, resultCode, data);
        // Every result, including request code 1 from launchOAuthLogin, goes to the shared OAuth
        // handler with the label string as given.
        ServiceLoaderUtils.onOAuthActivityResult(OuterMobileOperatorFragment.this, "OuterMobileIndexFragment", requestCode, resultCode, data);
        ActivityResultAOP.afterActivityResult();
    }

    @Override
    public void onClick(View view) {
        // Any click on the three registered views hides the guide gif first.
        guideGifView.setVisibility(View.GONE);
        if (view == loginButton) {
            MetricsUtil.reportLoginBtn(operatorLoginUtil.getOperatorName(operatorType), "点击");

            LoginFunnelManager.getInstance().reportLoginClick(getActivity(), checkBox.isChecked(), OperatorLoginDialogUtils.getOperatorName(operatorType));
            // Unticked: the dialog's agree action calls onAgreePrivacy(null), which ticks the box
            // and calls triggerLogin. Ticked: login starts at once. In both cases the funnel click
            // was already reported with the state before the click.
            if (!checkBox.isChecked()) {
                showPrivacyDialog(operatorType, null, v -> loginImpl.onAgreePrivacy(null));
            } else {
                presenter.triggerLogin();
            }

        } else if (view == changeNumberView) {
            // Changing the number goes to the same SMS-code destination as the first getData
            // entry.
            Navigation.findNavController(loginButton).navigate(LoginNavigateType.OuterDynamicAccount.destination, null, null);
            MetricsUtil.reportSwitchLoginTypeBtn(operatorLoginUtil.getOperatorName(operatorType), "换号");

        } else if (view == chinaMobileServiceView) {
            // The dialog is shown under the child fragment manager with an empty tag.
            new OtherLoginDialogFragment().show(getChildFragmentManager(), "");
            MetricsUtil.reportSwitchLoginTypeBtn(operatorLoginUtil.getOperatorName(operatorType), "使用其他方式登录");
        }
    }

    /** The agreement checkbox's click report, as the operator dialog's checkbox reports it. */
    public void onAgreementCheckedChanged(String cid, boolean isChecked) {
        // The checkbox state becomes the action label, and the result is reported against the page
        // context.
        MetricsUtil.reportPrivacyCheckboxLinkBtn(cid, "页面", isChecked ? "勾选协议" : "取消勾选协议", false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check covers a destroy that comes before initVariables has created the
        // presenter.
        if (presenter != null) presenter.onViewDestroy();
    }

    @Override
    public void handleLoginFail(String message, int code) {
        // Failure handling is delegated together with the presenter, so the shared helper can act
        // on both the view and the presenter.
        OperatorLoginResultUtil.handleLoginFailed(message, code, this, presenter);
    }

    @Override
    public void hideLoading() {
        ProgressDialogFragment.hide(getChildFragmentManager());
    }

    @Override
    public void showLoading() {
        ProgressDialogFragment.show(getChildFragmentManager(), R.string.passport_login_loading);
    }

    @Override
    public void showMessageView(int messageRes) {
        PassportSnackbarBuilder.createSnackbarFromResId(getActivity(), messageRes).show();
    }

    @Override
    public void onResume() {
        // The page name is updated before super.onResume runs.
        MetricsUtil.updateLoginPageName(1);
        super.onResume();

        // The type defaults to 0, so a code that does not parse is reported as operator 0. For
        // example, "2" parses to 2, while "" throws NumberFormatException and stays 0.
        int type = 0;
        try {
            type = Integer.parseInt(operatorType);
            LoganManager.log("OuterMobileOperatorFragment.onResume", "type is : ", String.valueOf(type));
        }catch (Exception e){
            LoganManager.log("OuterMobileOperatorFragment.onResume", "exception", "");
        }

        LoginFunnelManager.getInstance().reportPageShow(getActivity(), 1,type);
        LoganManager.log("OuterMobileOperatorFragment.onResume", "operatorType is : ", String.valueOf(type));
        // When the base flag asks for it, the term text currently shown is re-formatted for this
        // operator type.
        if (needRefreshTerm && termAgreeView != null && termAgreeView.getText() != null) {
            termAgreeView.setText(Utils.formatTermText(getContext(), termAgreeView.getText().toString(), operatorType));
        }

        FragmentActivity act = getActivity();
        // The global page is reported only when the host is LoginActivity, using its loginScene.
        if (act instanceof LoginActivity) {
            LoginActivity activity = (LoginActivity) act;
            MetricsUtil.reportGlobalPage(activity.loginScene, true);
        }

    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saving both values lets initVariables restore them instead of asking the operator hook
        // again.
        outState.putString("operatorType", operatorType);
        outState.putString("phoneNumber", phoneNumber);
    }

    @Override
    public void onStop() {
        // The gif is hidden on stop whether or not the delayed hide message has already run.
        super.onStop();
        //页面退出时，无论如何都隐藏gif
        guideGifView.setVisibility(View.GONE);
    }
}
