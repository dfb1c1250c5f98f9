/*
 * Hosts the bind-phone flow inside a navigation container. onCreate reads the ticket, source page,
 * login type and error code from the intent and reports entry. It closes when the ticket is empty;
 * otherwise it sets up the toolbar, picks a start page and navigates there with those values as
 * arguments. BindPhoneNavigatedListener rebuilds the toolbar buttons each time a destination is
 * shown. onBackPressed and showQuitDialog share two one-shot flags. The first back press on a page
 * shows a retention dialog, and a later one actually leaves.
 */
package com.meituan.passport.bindphone;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;

import com.meituan.android.common.statistics.Statistics;
import com.meituan.android.common.statistics.utils.AppUtil;
import com.meituan.passport.BaseActivity;
import com.meituan.passport.PassportUIConfig;
import com.meituan.passport.R;
import com.meituan.passport.dialogs.ConfirmDialog;
import com.meituan.passport.exception.babel.MetricsUtil;
import com.meituan.passport.plugins.PassportPlugins;
import com.meituan.passport.utils.Arguments;
import com.meituan.passport.utils.LoganManager;
import com.meituan.passport.utils.LoginFunnelManager;
import com.meituan.passport.utils.OauthUtil;
import com.meituan.passport.utils.PassportDisplayUtils;
import com.meituan.passport.utils.ServiceLoaderUtils;
import com.meituan.passport.utils.StatisticsUtils;
import com.meituan.passport.utils.Utils;
import com.meituan.passport.view.PassportToolbar;
import com.sankuai.meituan.navigation.NavController;
import com.sankuai.meituan.navigation.Navigation;
import com.sankuai.meituan.navigation.common.NavDestination;

import java.util.HashMap;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public final class BindPhoneActivity extends BaseActivity {
    /**
     * Static, so every instance shares it; isInputPhoneState reads it.
     */
    public static String pageStatus = "-999";
    public String ticket;
    public String loginType;
    public String currentPage;
    /**
     * Falls back to 101155 when the intent carries no "code" extra.
     */
    public int errorCode;
    public PassportToolbar toolbar;
    public View fragmentContainer;
    /**
     * Each flag starts true and is cleared the first time the quit dialog is shown for its page
     * group. After that, back presses skip the dialog.
     */
    public boolean canShowChinaMobileDialog = true;
    public boolean canShowDynamicDialog = true;

    /**
     * Sends a "返回" close-and-back metric with the given level.
     */
    public static void reportBackClick(BindPhoneActivity activity, String level) {
        MetricsUtil.reportCloseAndBack("返回", level);
    }

    @Override
    public final void applyTheme() {
        // Display type 1 selects the elder theme; every other value selects the normal theme.
        if (PassportDisplayUtils.getAppDisplayType() == 1) {
            setTheme(R.style.BindPhoneThemeElder);
        } else {
            setTheme(R.style.BindPhoneThemeNormal);
        }
    }

    public NavController.OnNavigatedListener navigatedListener = new BindPhoneNavigatedListener();

    /** Sets the toolbar's buttons for each page shown; its click listeners reach the activity through it. */
    public class BindPhoneNavigatedListener implements NavController.OnNavigatedListener {
        public final BindPhoneActivity activity = BindPhoneActivity.this;

        @Override
        public void onNavigated(@NonNull NavController controller, @NonNull NavDestination destination) {
            // The back button gets code 0 on BindDynamic, 2 on BindChinaMobile and 1 on
            // BindDynamicVerify. Any other destination keeps whatever back button was set before.
            // Toolbar colours are reapplied on every destination.
            NavagateNode node = NavagateNode.fromLabel(destination.label.toString());
            switch (node) {
                case BindDynamic:
                    toolbar.setBackButton(R.drawable.passport_actionbar_back,
                            new BindPhoneClickListener(this, node, 0));
                    break;
                case BindChinaMobile:
                    toolbar.setBackButton(R.drawable.passport_actionbar_back,
                            new BindPhoneClickListener(this, node, 2));
                    break;
                case BindDynamicVerify:
                    toolbar.setBackButton(R.drawable.passport_actionbar_back,
                            new BindPhoneClickListener(this, node, 1));
                    break;
            }
            toolbar.setBackImageColor(Utils.getColorFromAttr(BindPhoneActivity.this, R.attr.passportToolbarColor));
            toolbar.setMenuTextColor(Utils.getColorFromAttr(BindPhoneActivity.this, R.attr.passportToolbarColor));
            // The help menu, with code 3, is added only while helpMenuEnabled is set.
            if (PassportUIConfig.helpMenuEnabled) {
                toolbar.setMenuButton(R.string.passport_menu_help, new BindPhoneClickListener(this, node, 3));
            }
        }
    }

    public final void showQuitDialog(String content, final String btnText, final @NonNull NavagateNode node) {
        // BindChinaMobile has its own flag, but BindDynamic and BindDynamicVerify share one, so
        // the dialog appears at most once across both dynamic pages. Other nodes are never gated.
        if (node == NavagateNode.BindChinaMobile) {
            if (!canShowChinaMobileDialog) return;
            canShowChinaMobileDialog = false;
        } else if (node == NavagateNode.BindDynamic || node == NavagateNode.BindDynamicVerify) {
            if (!canShowDynamicDialog) return;
            canShowDynamicDialog = false;
        }

        Utils.hideSoftInput(this);
        // Despite its name, this holds a layout id and is passed as the dialog's content layout.
        int titleResId = R.layout.passport_fragment_privacy_agreement_dialog;
        final String positive = Utils.getString(R.string.passport_bind_phone_retain_dialog_cancel_btn);
        ConfirmDialog.Builder builder = new ConfirmDialog.Builder();
        builder.bcidShow = true;
        builder.title = content;
        builder.negativeText = btnText;
        builder.cancelText = positive;
        // The continue button only reports its click and does not navigate.
        builder.negativeListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginFunnelManager.getInstance().reportQuitDialogClick(BindPhoneActivity.this, BaseBindPhoneFragment.getLoginTypeName(loginType), btnText, node);
            }
        };
        // The leave button reports, then calls onBackPressed again. The flag is already cleared by
        // then, so this second pass leaves the page: it finishes with a false OAuth result, or
        // pops the back stack on the verify page.
        builder.cancelListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginFunnelManager.getInstance().reportQuitDialogClick(BindPhoneActivity.this, BaseBindPhoneFragment.getLoginTypeName(loginType), positive, node);
                onBackPressed();
            }
        };
        builder.dialogType = 2;
        builder.contentLayoutId = titleResId;
        builder.canceledOnTouchOutside = true;
        ConfirmDialog confirmDialog = builder.build();
        confirmDialog.setCancelable(false);
        confirmDialog.show(getSupportFragmentManager(), "quitAlertDialog");
        // These ids are reported for BindChinaMobile and any other node; the switch replaces them
        // for the two dynamic pages.
        String bid = "b_group_tbfcyj6o_mv";
        String cid = "c_group_y20tkrhr";

        switch (node) {
            case BindDynamic:
                bid = "b_group_tbv65mdh_mv";
                cid = "c_group_dgqohdu0";
                break;
            case BindDynamicVerify:
                bid = "b_group_rdx5u36c_mv";
                cid = "c_group_aug4qpbz";
                break;
            default:
                break;
        }
        LoginFunnelManager qInstance = LoginFunnelManager.getInstance();
        String loginTypeName = BaseBindPhoneFragment.getLoginTypeName(loginType);
        HashMap<String, Object> map = new HashMap<>();
        map.put("login_type", loginTypeName);
        map.put("operator_type", qInstance.getOperatorType());
        StatisticsUtils.reportModelViewWithParams(this, bid, cid, map);//页面弹窗曝光

    }

    @Override
    public final void onBackPressed() {
        NavController navController = Navigation.findNavController(fragmentContainer);
        NavDestination curDestination = navController.getCurrentDestination();
        // With no current destination or label, the back press is ignored entirely.
        if (curDestination != null && curDestination.label != null) {
            // Example: the first back on BindDynamic shows the dialog and clears the dynamic flag.
            // A second back calls super.onBackPressed and sets the OAuth result to false.
            if (NavagateNode.fromLabel(curDestination.label.toString()) == NavagateNode.BindDynamic) {
                if (canShowDynamicDialog) {
                    showQuitDialog(Utils.getString(R.string.passport_bind_phone_retain_dialog_content), Utils.getString(R.string.passport_bind_continue_login), NavagateNode.BindDynamic);
                } else {
                    super.onBackPressed();
                    OauthUtil.setOauthResult(false);
                }
            } else if (NavagateNode.fromLabel(curDestination.label.toString()) == NavagateNode.BindDynamicVerify) {
                if (canShowDynamicDialog) {
                    showQuitDialog(Utils.getString(R.string.passport_bind_phone_retain_dialog_content_v2), Utils.getString(R.string.passport_bind_continue_wait_dynamic_code), NavagateNode.BindDynamicVerify);
                } else {
                    // On the verify page, the second back returns to the previous page instead of
                    // leaving, and the OAuth result is not touched.
                    Navigation.findNavController(fragmentContainer).popBackStack();
                }
            } else {
                // Covers BindChinaMobile and any destination not matched above.
                if (canShowChinaMobileDialog) {
                    showQuitDialog(Utils.getString(R.string.passport_bind_phone_retain_dialog_content), Utils.getString(R.string.passport_bind_continue_login), NavagateNode.BindChinaMobile);
                } else {
                    super.onBackPressed();
                    OauthUtil.setOauthResult(false);
                }

            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The automatic page view is disabled only when Statistics is already initialized.
        if (Statistics.isInitialized()) {
            Statistics.disableAutoPV(AppUtil.generatePageInfoKey(this));
        }
        if (getIntent() == null) {
            finish();
        }
        ticket = getIntent().getStringExtra("ticket");
        currentPage = getIntent().getStringExtra("currentPage");
        loginType = getIntent().getStringExtra("loginType");
        errorCode = getIntent().getIntExtra("code", 101155);
        // Entry is reported before the ticket check, with page status "-999", so even a launch
        // without a ticket is counted.
        LoginFunnelManager.getInstance().reportBindPhoneEnter(this, loginType, "-999", errorCode);
        // finish() only schedules closing. The setup below is skipped when the ticket is empty.
        if (TextUtils.isEmpty(ticket)) {
            finish();
            return;
        }
        setContentView(R.layout.passport_activity_login_navigation_bindphone);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        //初始化navigation
        fragmentContainer = findViewById(R.id.fragment_container);
        NavController navController = Navigation.findNavController(fragmentContainer);
        navController.addOnNavigatedListener(navigatedListener);

        // 判断是显示dynamic绑定页面还是移动绑定页面
        boolean disableChinaMobile = PassportPlugins.getInstance().getChinaMobileHook().isDisabled();
        // The carrier page is the start only when its service is available and the hook does not
        // disable it; otherwise the flow starts on the dynamic SMS page.
        NavagateNode.PathNode startFragmentPath = ServiceLoaderUtils.isChinaMobileAvailable() && !disableChinaMobile ?
                NavagateNode.PathNode.CHINA_MOBILE : NavagateNode.PathNode.DYNAMIC;

        LoganManager.logTagged("switchToFirstFragment", "node:" + startFragmentPath.nodeName, "");
        //生成参数
        Arguments.Builder builder = new Arguments.Builder();
        builder.ticket = ticket;
        Bundle args = builder.build();
        // Source page and login type are added as plain bundle keys next to the builder's ticket,
        // matching what BaseBindPhoneFragment.initArguments reads.
        args.putString("currentPage", currentPage);
        args.putString("loginType", loginType);
        switch (startFragmentPath) {
            case CHINA_MOBILE:
                Utils.navigateTo(this, NavagateNode.BindChinaMobile.value, args);
                break;
            case DYNAMIC:
            default:
                // These static fields outlive any single activity, so they are reset before the
                // dynamic page opens in order to drop SMS state from an earlier flow.
                DynamicBindPhoneFragment.lastSmsAction = 0;
                DynamicBindPhoneFragment.lastRequestCode = "";
                Utils.navigateTo(this, NavagateNode.BindDynamic.value, args);
                break;
        }
    }

    public static boolean isInputPhoneState() {
        return pageStatus == "输入手机号绑定";
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    @Override
    public final void onResume() {
        super.onResume();
    }
}
