/*
 * A dialog fragment for one-tap carrier login. It shows the masked phone number and avatar that a
 * MobileOperatorLoginPresenter supplies, and it asks the presenter to log in only after the
 * agreement checkbox is ticked. onCreate reads the arguments (cate_page, type, operatorType), and
 * onViewCreated then uses them to pick the operator, the agreement text and the report fields. The
 * presenter calls back into the view methods to show loading, fill in the phone number and report
 * failures; most failures open a CommonDialog offering retry, other login or cancel. The close
 * button and the back key lead to dismissDialog, while other-login goes through the host
 * LoginActivity's back handling.
 */
package com.meituan.passport.onekeylogin.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.meituan.android.singleton.ContextSingleton;
import com.meituan.passport.IdentityVerificationFragment;
import com.meituan.passport.LoginActivity;
import com.meituan.passport.PassportConfig;
import com.meituan.passport.PassportLinkMovementMethod;
import com.meituan.passport.clickaction.ClickAction;
import com.meituan.passport.dialogs.BottomDialogFragment;
import com.meituan.passport.dialogs.CommonDialog;
import com.meituan.passport.dialogs.ProgressDialogFragment;
import com.meituan.passport.exception.babel.MetricsUtil;
import com.meituan.passport.login.LoginSourceManager;
import com.meituan.passport.login.fragment.presenter.MobileOperatorLoginConstract;
import com.meituan.passport.onekeylogin.MobileOperatorLoginPresenter;
import com.meituan.passport.onekeylogin.OperatorLoginUtil;
import com.meituan.passport.plugins.PassportPlugins;
import com.meituan.passport.plugins.ReSizeDownloadHook;
import com.meituan.passport.sso.SSOSharePrefrenceHelper;
import com.meituan.passport.utils.DisplayMetricsUtils;
import com.meituan.passport.utils.LogUtil;
import com.meituan.passport.utils.LoganManager;
import com.meituan.passport.utils.LoginFunnelManager;
import com.meituan.passport.utils.OperatorLoginDialogUtils;
import com.meituan.passport.utils.PassportDisplayUtils;
import com.meituan.passport.utils.PassportSnackbarBuilder;
import com.meituan.passport.utils.SpannableHelper;
import com.meituan.passport.utils.StatisticsUtils;
import com.meituan.passport.utils.Utils;
import com.meituan.passport.view.PassportButton;
import com.sankuai.meituan.skyeye.library.core.SkyeyeCenter;
import com.squareup.picasso.SizeReadyCallback;

import java.util.HashMap;
import java.util.Map;

import mtscan.android.meituan.com.onekeylogin.R;

public class OperatorLoginDialogFragment extends BottomDialogFragment implements MobileOperatorLoginConstract.View {

    public static final int DEFAULT_VALUE = 0;

    /**
     * Set in onCreate from getActivity(). Many handlers check that it is a LoginActivity and do
     * nothing otherwise, so the dialog's navigation only works when a LoginActivity hosts it.
     */
    public FragmentActivity activity;
    public String catePage;
    public PassportButton loginButton;
    public TextView otherLoginView;

    public TextView privacyAgreementView;
    public TextView phoneNumberView;
    public ImageView portraitView;
    public CheckBox agreementCheckBox;
    public PopupWindow tipPopupWindow;
    public View agreementTipsView;
    public LinearLayout checkboxAgreementParent;
    public LinearLayout checkboxArea;
    /**
     * A negative value means the tip offset has not been worked out yet; the first shake animation
     * computes it, and later tips reuse it.
     */
    public int popupOffset = -1;
    public int defaultPortraitRes;
    public String sourceType;
    public String operatorTypeBackup;
    /**
     * A carrier code, "0", "1" or "2", mapped in onViewCreated to China Telecom, China Mobile and
     * China Unicom. It comes from operatorHook if one is installed, otherwise from
     * operatorTypeBackup, and stays null if neither gives a value.
     */
    public String operator;
    public OperatorLoginUtil operatorLoginUtil;
    public MobileOperatorLoginPresenter presenter;
    /**
     * Stays 0 when the operator matches none of the three codes, so the layout's default agreement
     * text is kept.
     */
    public int privacyAgreementTextRes;


    @Nullable
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container) {
        // The back key is handled by OperatorLoginDialogOnKeyListener, which records funnel step 2
        // and dismisses the dialog.
        getDialog().setOnKeyListener(new OperatorLoginDialogOnKeyListener());
        return inflater.inflate(R.layout.passport_fragment_operator_login_dialog, container, false);
    }

    @Override
    public final void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        operatorLoginUtil = OperatorLoginUtil.getInstance(ContextSingleton.context);
        defaultPortraitRes = R.drawable.pic_avatar;
        ImageView closeView = view.findViewById(R.id.operator_login_dialog_close);
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The close button acts only inside a LoginActivity; with any other host a click
                // does nothing.
                if (activity instanceof LoginActivity) {
                    // Funnel step 0 is the close button; cancelLogin records 1 and the back key
                    // records 2.
                    LoginFunnelManager.getInstance().recordStep(activity, 0);
                    MetricsUtil.reportCloseAndBack("关闭", Utils.getLoginType(operator));
                    dismissDialog();
                }
            }
        });
        portraitView = view.findViewById(R.id.operator_login_dialog_portrait);
        agreementTipsView = view.findViewById(R.id.operator_login_dialog_agreement_tips);
        checkboxAgreementParent = view.findViewById(R.id.operator_login_dialog_checkbox_agreement_parent);
        privacyAgreementView = view.findViewById(R.id.operator_login_dialog_privacy_agreement);
        loginButton = view.findViewById(R.id.operator_login_dialog_operator_login);
        loginButton.setClickAction(new ClickAction() {
            @Override
            public void onClick(View view) {
                MetricsUtil.reportLoginBtn(operatorLoginUtil.getOperatorName(operator), "点击");
                // A missing or unticked checkbox blocks login: the agreement text shakes, a tip
                // pops up, and the click is recorded as not passing the agreement check.
                if (agreementCheckBox == null || !agreementCheckBox.isChecked()) {
                    showTips(agreementTipsView, privacyAgreementView);
                    LoginFunnelManager.getInstance()
                            .recordLoginClick(activity, false, Utils.getLoginType(operator));
                } else {
                    if (presenter != null) {
                        presenter.triggerLogin();
                    }
                    LoginFunnelManager.getInstance()
                            .recordLoginClick(activity, true, Utils.getLoginType(operator));
                }
            }
        });

        otherLoginView = view.findViewById(R.id.operator_login_dialog_other_login);
        otherLoginView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoOtherLogin(OperatorLoginDialogFragment.this);
                MetricsUtil.reportSwitchLoginTypeBtn(operatorLoginUtil.getOperatorName(operator), "其他方式登录");
            }
        });
        // Raises the other-login link above the navigation bar by adding the bar's height to its
        // bottom margin, but only when the bar really takes screen space; otherwise it adds 0.
        RelativeLayout.LayoutParams otherLoginViewLayoutParams = (RelativeLayout.LayoutParams) otherLoginView.getLayoutParams();
        Context context = activity;
        int navigationBarHeight;
        if (context != null) {
            DisplayMetricsUtils.init(context);
            try {
                // Reads the system navigation_bar_height dimension; a missing resource or any
                // exception leaves the height at 0.
                int identifier = context.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
                if (identifier > 0) {
                    navigationBarHeight = context.getResources().getDimensionPixelSize(identifier);
                } else {
                    navigationBarHeight = 0;
                }
            } catch (Throwable t) {
                LogUtil.logThrowable(t);
                navigationBarHeight = 0;
            }
            // After DisplayMetricsUtils.init, realMetrics is the full screen height and metrics is
            // the usable display height, so their difference is the space the system bars take.
            int realHeight = DisplayMetricsUtils.realMetrics.heightPixels;
            int displayHeight = DisplayMetricsUtils.metrics.heightPixels;
            try {
                // A nonzero force_fsg_nav_bar global setting makes the display height grow by the
                // bar height, but never past the real height; any failure reading the setting is
                // logged and skipped.
                if (Settings.Global.getInt(context.getContentResolver(), "force_fsg_nav_bar", 0) != 0
                        && navigationBarHeight >= 0) {
                    int height = navigationBarHeight + displayHeight;
                    if (height <= realHeight) {
                        displayHeight = height;
                    }
                }
            } catch (Throwable t) {
                LogUtil.logThrowable(t);
            }
            // count the navigation bar only when it takes screen space
            if (navigationBarHeight <= 0
                    || DisplayMetricsUtils.realMetrics.heightPixels - displayHeight < navigationBarHeight) {
                // Example: real height 2400, display 2270, bar 130. With the setting off,
                // 2400-2270=130 is not below 130, so 130 is added to the margin. With it on, the
                // display becomes 2400, the gap is 0, and nothing is added.
                navigationBarHeight = 0;
            }
        } else {
            navigationBarHeight = 0;
        }

        // Keeps the added margin from ever being negative, so the link never moves down into the
        // layout's own margin.
        if (navigationBarHeight < 0) {
            navigationBarHeight = 0;
        }
        otherLoginViewLayoutParams.bottomMargin = otherLoginViewLayoutParams.bottomMargin + navigationBarHeight;
        otherLoginView.setLayoutParams(otherLoginViewLayoutParams);

        phoneNumberView = view.findViewById(R.id.operator_login_dialog_phone_number_content);

        agreementCheckBox = view.findViewById(R.id.operator_login_dialog_checkbox);
        OperatorLoginClickListener operatorLoginClickListener = new OperatorLoginClickListener();
        // The checkbox shares this listener with the area around it. For the checkbox itself
        // Android toggles the state before the click listener runs, so the listener reads the new
        // state.
        agreementCheckBox.setOnClickListener(operatorLoginClickListener);
        checkboxArea = view.findViewById(R.id.operator_login_dialog_checkbox_area);
        // The config decides which wider view also toggles the checkbox: the newer checkbox area
        // or the row holding the checkbox and agreement text.
        if (PassportConfig.isNewCheckboxLayout()) {
            checkboxArea.setOnClickListener(operatorLoginClickListener);
        } else {
            checkboxAgreementParent.setOnClickListener(operatorLoginClickListener);
        }

        // The plugin hook takes priority over the operatorType argument.
        if (null != PassportPlugins.getInstance().operatorHook) {
            operator = PassportPlugins.getInstance().operatorHook.getOperator();
        } else if (!TextUtils.isEmpty(operatorTypeBackup)) {
            operator = operatorTypeBackup;
        }

        if (TextUtils.equals(operator, "0")) {
            MetricsUtil.reportModuleShow("china_tele");
            privacyAgreementTextRes = R.string.passport_login_privacy_agreement_agreed_telecom;
        } else if (TextUtils.equals(operator, "1")) {
            MetricsUtil.reportModuleShow("china_mobile");
            privacyAgreementTextRes = R.string.passport_login_privacy_agreement_agreed_chinamobile;
        } else if (TextUtils.equals(operator, "2")) {
            MetricsUtil.reportModuleShow("china_unicom");
            privacyAgreementTextRes = R.string.passport_login_privacy_agreement_agreed_china_unicom;
        }
        // Replaces the layout text only when one of the three operator codes matched above.
        if (privacyAgreementTextRes != 0) {
            privacyAgreementView.setText(privacyAgreementTextRes);
        }

        PassportLinkMovementMethod passportLinkMovementMethod = new PassportLinkMovementMethod();
        privacyAgreementView.setMovementMethod(passportLinkMovementMethod);
        // Applies the default link spans to the agreement text. Taps on them reach the span
        // handler built for this operator's name.
        SpannableHelper.applyDefaultSpans(privacyAgreementView);
        final String normalizedOperatorName = operatorLoginUtil.getOperatorName(operator);
        passportLinkMovementMethod.spanHandler = OperatorLoginDialogHandlerFactory.newPrivacyAgreementSpanHandler(normalizedOperatorName);

        if (agreementCheckBox != null) {
            // Only reports metrics. The funnel record and the toggling for non-checkbox views are
            // done by OperatorLoginClickListener.
            agreementCheckBox.setOnCheckedChangeListener(new CheckedChangeListener(this, normalizedOperatorName));
        }

        // Created only after every view is looked up, because view callbacks such as
        // refreshSecurityPhoneView write to phoneNumberView and portraitView.
        presenter = new MobileOperatorLoginPresenter(this, this);
        presenter.loadDatas();

        LoganManager.logTagged("OperatorLoginDialogFragment.onViewCreated", "", "");
        //上报展示
        String pageCid = this.catePage;
        String sourceType = this.sourceType;
        Map<String, Object> val_cid = new HashMap<>();
        // A null or empty page id or source type is reported as "-999".
        val_cid.put("pageCid", TextUtils.isEmpty(pageCid) ? "-999" : pageCid);
        val_cid.put("sourceType", TextUtils.isEmpty(sourceType) ? "-999" : sourceType);
        SkyeyeCenter.reportNormal2("biz_passport", "pop_operator_login_dialog",
                "pop_operator_login_dialog_success", val_cid);

        //上报曝光指标
        if (loginButton != null && loginButton.getVisibility() == View.VISIBLE) {
            MetricsUtil.reportLoginBtn(normalizedOperatorName, "曝光");
        }
        // The phone-number exposure is reported only if the number is already visible and
        // non-empty at this point in view creation.
        if (phoneNumberView != null && phoneNumberView.getVisibility() == View.VISIBLE && !TextUtils.isEmpty(phoneNumberView.getText())) {
            String operatorName = operatorLoginUtil.getOperatorName(operator);
            MetricsUtil.reportUserKeyMsgShow(
                    operatorName,
                    LoginFunnelManager.getInstance().getFunnelState(operatorName)
            );
        }
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public final void onResume() {
        super.onResume();
    }

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
        Bundle bundle = getArguments();
        if (bundle != null) {
            catePage = bundle.getString("cate_page");
            sourceType = bundle.getString("type");
            operatorTypeBackup = bundle.getString("operatorType");
        }
        LoganManager.logTagged("OperatorLoginDialogFragment.parseArguments",
                "cid = " + catePage,
                ",type = " + sourceType + ",operatorTypeBackup = " + operatorTypeBackup
        );
        // Sets the shared static OperatorLoginDialogUtils.operatorType: "0" for the three listed
        // pages and "1" for any other non-empty page. An empty catePage leaves whatever value was
        // set before.
        if (!TextUtils.isEmpty(catePage)) {
            if (TextUtils.equals("c_group_htprgnei", catePage)
                    || TextUtils.equals("c_group_h8tgwbjm", catePage)
                    || TextUtils.equals("c_ozo3qpt", catePage)) {
                OperatorLoginDialogUtils.operatorType = "0";
            } else {
                OperatorLoginDialogUtils.operatorType = "1";
            }
            LoganManager.logTagged("OperatorLoginDialogFragment.parseArguments",
                    "cidType = " + OperatorLoginDialogUtils.operatorType, "");
        }
        LoginFunnelManager manager = LoginFunnelManager.getInstance();
        // The module-view statistic is sent only when a page id was passed.
        if (!TextUtils.isEmpty(catePage)) {
            Map<String, Object> lab = new HashMap<>();
            lab.put("cate_page", catePage);
            lab.put("type", sourceType);
            StatisticsUtils.reportModelViewWithParams(manager, "b_group_i2rb5idc_mv", "c_edycunb", lab);
        }

    }

    @Override
    public final void showMessageView(int stringId) {
        if (getActivity() != null) {
            PassportSnackbarBuilder.createSnackbarFromResId(getActivity(), stringId).show();
        }
    }

    @Override
    public final void refreshSecurityPhoneView(String phoneNumber) {
        // An empty number or one shorter than 11 characters is ignored, leaving the previous
        // number and avatar untouched.
        if (!TextUtils.isEmpty(phoneNumber) && phoneNumber.length() >= 11) {
            phoneNumberView.setText(OperatorLoginDialogUtils.spaceAroundMask(phoneNumber));

            // The avatar URL is looked up from storage for this phone number. With a URL it is
            // downloaded at 70dp through ReSizeDownload; without one the default portrait is
            // shown.
            String photoUrl = SSOSharePrefrenceHelper.getAvatarUrl(getContext(), phoneNumber);
            if (!TextUtils.isEmpty(photoUrl)) {
                PassportPlugins.getInstance().getImageDownloader().download(photoUrl, new ReSizeDownload());
            } else {
                if (portraitView != null) {
                    portraitView.setImageResource(defaultPortraitRes);
                }
            }
        }
    }

    @Override
    public final void showLoading() {
        // Skipped when the fragment is not attached, because getChildFragmentManager throws in
        // that state.
        if (isAdded() && getActivity() != null) {
            ProgressDialogFragment.showProgress(getChildFragmentManager(), R.string.passport_login_loading);
        }
    }

    @Override
    public final void hideLoading() {
        if (isAdded() && getActivity() != null) {
            ProgressDialogFragment.dismissProgress(getChildFragmentManager());
        }
    }

    @Override
    public final void handleLoginFail(String errorKey, int errorResponseCode) {
        // An error key containing "operator_login_identify" ends handling here, and no failure
        // dialog is shown.
        if (!TextUtils.isEmpty(errorKey) && errorKey.contains("operator_login_identify")) {
            return;
        }

        if (isAdded() && getActivity() != null) {
            String defaultMessage = getResources().getString(R.string.passport_operator_login_dialog_text);

            // True when the LoginActivity's fragment tagged "identify" is visible. In that case
            // this dialog is not hidden and the cancel button does nothing.
            boolean realIdentifyShown = false;
            if (activity instanceof LoginActivity) {
                FragmentManager fm = ((LoginActivity) activity).getSupportFragmentManager();
                Fragment identity = (IdentityVerificationFragment) fm.findFragmentByTag("identify");
                realIdentifyShown = identity != null && identity.isVisible();
            }

            final boolean identifyShown = realIdentifyShown;
            // An empty error key falls back to the default dialog text.
            String message = TextUtils.isEmpty(errorKey) ? defaultMessage : errorKey;

            // Code 101222 gets a dialog with retry and other-login buttons, showing the server
            // message.
            if (errorResponseCode == 101222) {
                CommonDialog.Builder builder = new CommonDialog.Builder();
                builder.content = message;
                builder.rightClickText = getResources().getString(R.string.passport_operator_login_dialog_retry);
                builder.leftClickText = getResources().getString(R.string.passport_operator_login_dialog_other_login);
                builder.rightClickAction = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (presenter != null) {
                            presenter.triggerLogin();
                        }
                    }
                };
                builder.leftClickAction = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        gotoOtherLogin(OperatorLoginDialogFragment.this);
                    }
                };
                builder.build().show(getActivity().getSupportFragmentManager(), "OperatorLoginDialogFragment.fail");
                if (!identifyShown && getDialog() != null) {
                    // hide() only takes the dialog off screen; the fragment and its presenter stay
                    // alive, so retry can still call triggerLogin.
                    getDialog().hide();
                }
            } else if (errorResponseCode != 101190 && errorResponseCode != 101157) {
                boolean showOverTime = errorResponseCode == 101144;
                boolean showDisableService = errorResponseCode == 101116;
                boolean showAccountDisable = errorResponseCode == 101223;

                // The server message is kept only for 101144, 101116 and 101223. For example, code
                // 101144 with key "X" shows "X", but code 500 with key "X" shows the default text.
                if (!showOverTime && !showDisableService && !showAccountDisable) {
                    message = defaultMessage;
                }
                CommonDialog.Builder builder = new CommonDialog.Builder();
                builder.content = message;
                builder.rightClickText = getResources().getString(R.string.passport_operator_login_dialog_other_login);
                builder.leftClickText = getResources().getString(R.string.passport_operator_login_dialog_cancel);
                builder.rightClickAction = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        gotoOtherLogin(OperatorLoginDialogFragment.this);
                    }
                };
                builder.leftClickAction = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Cancel backs out of the LoginActivity unless the identity verification
                        // screen is visible.
                        if (activity instanceof LoginActivity) {
                            if (identifyShown) {
                                return;
                            }
                            ((LoginActivity) activity).onBackPressed();
                        }
                    }
                };
                builder.build().show(getActivity().getSupportFragmentManager(), "OperatorLoginDialogFragment.fail");
                if (!identifyShown && getDialog() != null) {
                    getDialog().hide();
                }
            }
        }
    }

    public final void cancelLogin() {
        if (activity == null) {
            return;
        }
        // Funnel step 1 marks a cancel; the dialog is then dismissed like the other exits.
        LoginFunnelManager.getInstance().recordStep(activity, 1);
        dismissDialog();
    }

    public class OperatorLoginDialogOnKeyListener implements DialogInterface.OnKeyListener {
        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            // The check looks only at the key code, so any back key event recorded here dismisses
            // the dialog.
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                LoginFunnelManager.getInstance().recordStep(activity, 2);
                dismissDialog();
            }
            LoganManager.logTagged("OperatorLoginDialogFragment.OperatorLoginDialogOnKeyListener.onKey", "", "");
            // Returning false lets the dialog's own key handling still run after this listener.
            return false;
        }
    }

    public class OperatorLoginClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (null == agreementCheckBox) {
                return;
            }
            boolean isChecked = agreementCheckBox.isChecked();
            // A click on the surrounding area toggles the checkbox by hand and reports the new
            // state. A click on the checkbox itself was already toggled by Android and is not
            // toggled again.
            if (!(v instanceof CompoundButton)) {
                agreementCheckBox.setChecked(!isChecked);
                MetricsUtil.reportPrivacyCheckboxLinkBtn(operatorLoginUtil.getOperatorName(operator), "弹窗", !isChecked ? "勾选协议" : "取消勾选协议", false);
            }
            String text = activity
                    .getResources()
                    .getString(R.string.passport_operator_login_dialog_checkbox_uncheck);

            // The funnel text follows the state after any toggle above.
            if (agreementCheckBox.isChecked()) {
                text = activity
                        .getResources()
                        .getString(R.string.passport_operator_login_dialog_checkbox_check);
            }
            LoginFunnelManager.getInstance()
                    .recordPrivacyCheck(activity, text, operatorLoginUtil.getOperatorName(operator));
        }
    }

    /**
     * Static and given the fragment explicitly, so the anonymous listeners and failure dialog
     * buttons can all call it. It does nothing unless the fragment's host is a LoginActivity.
     */
    public static void gotoOtherLogin(OperatorLoginDialogFragment fragment) {
        if (fragment.activity instanceof LoginActivity) {
            // The source is set in LoginSourceManager before the back press, and after it the same
            // source is saved through Utils.saveLoginSource.
            LoginSourceManager.getInstance().source = "operator_login_dialog_to_other";
            ((LoginActivity) fragment.activity).onBackPressed();
            Utils.saveLoginSource(fragment.activity, "operator_login_dialog_to_other", null);
            StatisticsUtils.reportModelClick(fragment, "b_group_01zfvewt_mc", "c_edycunb");
            LoganManager.logTagged("OperatorLoginDialogFragment.gotoOtherLogin", "", "");
        }
    }


    /**
     * Reports every change in checked state, including changes made in code by
     * OperatorLoginClickListener. The operator name is the one fixed when this listener was built.
     */
    class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
        private OperatorLoginDialogFragment fragment;
        private String operatorName;

        public CheckedChangeListener(OperatorLoginDialogFragment fragment, String operatorName) {
            this.fragment = fragment;
            this.operatorName = operatorName;
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (null == agreementCheckBox) {
                return;
            }
            MetricsUtil.reportPrivacyCheckboxLinkBtn(operatorName, "弹窗", isChecked ? "勾选协议" : "取消勾选协议", false);
        }
    }

    /**
     * Shakes the hook view (the agreement text) and, when the animation ends, pops the tip under
     * tipsView. Null views mean no animation and no tip.
     */
    private void showTips(final View tipsView, View hook) {
        if (tipsView != null && hook != null) {
            int enterAnim = com.meituan.passport.R.anim.passport_translate_checkbox_shake;
            Animation animation = AnimationUtils.loadAnimation(getContext(), enterAnim);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    if (popupOffset < 0) {
                        // Half the screen width minus half the parent's width gives the left edge
                        // of the centered row; half the checkbox width is added and 21dp taken
                        // off. For example, screen 1080, row 900, checkbox 60 and 21dp=63 give
                        // 90+30-63=57. A negative result is worked out again next time.
                        popupOffset = ((getResources().getDisplayMetrics().widthPixels - checkboxAgreementParent.getWidth()) / 2) + (agreementCheckBox.getWidth() / 2) - Utils.dp2px(activity, 21.0F);
                        showPopupTip(agreementTipsView, popupOffset);
                    }
                    showPopupTip(tipsView, popupOffset);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            hook.startAnimation(animation);
        }
    }

    public final void showPopupTip(View targetView, int xoffset) {
        int frameLayout = R.layout.passport_operator_login_dialog_popupwindow_bg;
        Context context = getContext();
        if (context == null) {
            return;
        }
        View view = LayoutInflater.from(context).inflate(frameLayout, null);
        // Below API 23 the inflated view loses its background, and the popup window gets the tip
        // drawable as its background instead.
        if (Build.VERSION.SDK_INT < 23) {
            view.setBackground(null);
        }
        // The popup is a fixed 93x28dp.
        tipPopupWindow = new PopupWindow(view, Utils.dp2px(context, 93.0F), Utils.dp2px(context, 28.0F));
        if (Build.VERSION.SDK_INT < 23) {
            int resId = R.drawable.passport_operator_login_dialog_tip_bg;
            Drawable drawable = getResources().getDrawable(resId);
            tipPopupWindow.setBackgroundDrawable(drawable);
        }
        // A drop-down popup starts at the target's bottom edge; shifting it up by its own 28dp
        // height lines its bottom up with the target's bottom.
        tipPopupWindow.showAsDropDown(targetView, xoffset, -Utils.dp2px(context, 28.0F));
        tipPopupWindow.setFocusable(false);
        tipPopupWindow.setOutsideTouchable(true);
        // Focusable and outside-touch are set after the popup is shown, so update() is needed to
        // apply them to the window already showing.
        tipPopupWindow.update();
    }

    /**
     * Asks the image loader for a 70dp square avatar. On success it shows the bitmap; on failure
     * it falls back to the default portrait.
     */
    public class ReSizeDownload extends ReSizeDownloadHook {
        @Override
        public void getSize(SizeReadyCallback cb) {
            int dp70 = Utils.dp2px(getContext(), 70.0F);
            cb.onSizeReady(dp70, dp70);
        }

        @Override
        public void onLoaded(Bitmap bitmap) {
            if (portraitView != null) {
                portraitView.setImageBitmap(bitmap);
            }
        }

        @Override
        public void onLoadFailed() {
            if (portraitView != null) {
                portraitView.setImageResource(defaultPortraitRes);
            }
        }
    }

    public final void dismissDialog() {
        // Dismisses even after the state has been saved. When the app display type is 3 inside a
        // LoginActivity, it also backs out of the activity.
        dismissAllowingStateLoss();
        FragmentActivity activity = getActivity();
        if (activity instanceof LoginActivity) {
            if (PassportDisplayUtils.getAppDisplayType() == 3) {
                activity.onBackPressed();
            }
        }
    }
}
