/*
 * Turns a failed operator one-key login into analytics reports and, for most codes, a two-button
 * dialog, and routes the user to the regular login pages. handleLoginFailed skips codes that
 * ErrorCodeUtil already handles and picks the dialog content and buttons by error code. Those
 * buttons call back into the presenter to retry or into navigateToLogin. navigateToLogin prefills
 * the last phone and account from LoginRecord and picks the elder or standard page from the app
 * display type and the last login type.
 */
package com.meituan.passport.onekeylogin;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.meituan.passport.RecommendHelper;
import com.meituan.passport.dialogs.CommonDialog;
import com.meituan.passport.exception.babel.ErrorCodeUtil;
import com.meituan.passport.login.ElderLoginNavigateType;
import com.meituan.passport.login.LoginNavigateType;
import com.meituan.passport.login.LoginRecord;
import com.meituan.passport.login.fragment.presenter.MobileOperatorLoginConstract;
import com.meituan.passport.plugins.PassportPlugins;
import com.meituan.passport.utils.Arguments;
import com.meituan.passport.utils.LoganManager;
import com.meituan.passport.utils.PassportDisplayUtils;
import com.meituan.passport.utils.StatisticsUtils;
import com.meituan.passport.utils.Utils;

import java.util.HashMap;
import java.util.Map;

import mtscan.android.meituan.com.onekeylogin.R;

public class OperatorLoginResultUtil {

    /**
     * Does nothing when fragment or presenter is null. Codes 101190 and 101157 get only the log
     * line and the first view report, with no dialog. Code 101222 shows the message with a retry
     * option; other codes show the default text, except 101223, 101144 and 101116, which show the
     * message.
     */
    public static void handleLoginFailed(String message, int code, Fragment fragment, MobileOperatorLoginConstract.Presenter presenter) {
        if (fragment == null || presenter == null) {
            return;
        }
        if (ErrorCodeUtil.isHandledCode(code) || ErrorCodeUtil.isHandledError(code, message)) {
            return;
        }
        LoganManager.logTagged("OperatorLoginResultUtil.loginFailed", "message = " + message, "code = " + code);
        String operator = PassportPlugins.getInstance().operatorHook.getOperator();
        //默认弹窗提示
        String dialogText = fragment.getString(R.string.passport_operator_login_dialog_text);
        // An empty message falls back to the default text. For example, code 101144 with an empty
        // message ends up showing that default text too.
        if (TextUtils.isEmpty(message)) {
            message = dialogText;
        }

        StatisticsUtils.reportModelView(fragment, "b_w6b4hfry", "c_gdkxlx2v");
        Map<String, Object> params = new HashMap<>();
        params.put("operator_type", operator);
        if (code == 101222) {
            StatisticsUtils.reportModelViewWithParams(fragment, "b_group_flmcqxgq_mv", "c_lfb1eao8", params);
            // A message containing the operator_login_identify marker suppresses the dialog, but
            // only after the view report above has been sent.
            if (!TextUtils.isEmpty(message) && message.contains("operator_login_identify")) {
                return;
            }

            CommonDialog.Builder builder = new CommonDialog.Builder();
            builder.content = message;
            builder.leftClickText = "重试";
            builder.rightClickText = "其他方式登录";
            // The left button reruns the whole operator login through the presenter. The right
            // button leaves for another login method and reports that click.
            builder.leftClickAction = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    presenter.triggerLogin();
                }

            };
            builder.rightClickAction = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    navigateToLogin(fragment.getActivity());
                    StatisticsUtils.reportModelClickWithParams(fragment, "b_group_flmcqxgq_mc", "c_lfb1eao8", params);
                }
            };
            // The dialog is shown on the fragment's child fragment manager under the tag "fail",
            // so it belongs to this fragment rather than the activity.
            builder.build().show(fragment.getChildFragmentManager(), "fail");
        } else if (code != 101190 && code != 101157) {
            if (code == 101223) {
                StatisticsUtils.reportModelViewWithParams(fragment, "b_group_vs2vv1bs_mv", "c_lfb1eao8", params);
            } else {
                StatisticsUtils.reportModelViewWithParams(fragment, "b_group_tim1nc6z_mv", "c_lfb1eao8", params);
            }
            if (!TextUtils.isEmpty(message) && message.contains("operator_login_identify")) {
                return;
            }

            // 仅这些错误码展示接口返回的文案，其余展示默认文案
            if (code == 101223 || code == 101144 || code == 101116) {
                dialogText = message;
            }

            CommonDialog.Builder builder = new CommonDialog.Builder();
            builder.content = dialogText;
            builder.leftClickText = "其他方式登录";
            // Only the left button gets an action here; no click action is assigned to the right
            // one.
            builder.rightClickText = "取消";
            builder.leftClickAction = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    navigateToLogin(fragment.getActivity());
                    // The click report reuses the code captured from the enclosing call, so it
                    // pairs with the view report chosen above.
                    if (code == 101223) {
                        StatisticsUtils.reportModelClickWithParams(fragment, "b_group_vs2vv1bs_mc", "c_lfb1eao8", params);
                    } else {
                        StatisticsUtils.reportModelClickWithParams(fragment, "b_group_tim1nc6z_mc", "c_lfb1eao8", params);
                    }
                }
            };
            builder.build().show(fragment.getChildFragmentManager(), "fail");
        }

    }

    /**
     * 跳转到其他登录页面
     */
    public static void navigateToLogin(FragmentActivity activity) {
        // The next page is prefilled with the last phone and account stored in LoginRecord for
        // this activity.
        String phone = LoginRecord.getInstance(activity).getPhone();
        String account = LoginRecord.getInstance(activity).getAccount();
        Arguments.Builder builder = new Arguments.Builder();
        builder.phone = phone;
        builder.username = account;
        Bundle arguments = builder.build();
        RecommendHelper.getInstance().setRecommendMode(false);
        // 1 为长辈模式
        if (PassportDisplayUtils.getAppDisplayType() == 1) {
            Utils.navigate(activity, ElderLoginNavigateType.DynamicAccount.value, arguments);
        } else {
            // Outside elder mode, a last login of type ACCOUNT opens the AccountPassword page; any
            // other type, including null, opens the DynamicAccount page.
            LoginRecord.LoginType loginType = LoginRecord.getInstance(activity).getLoginType();
            if (loginType == LoginRecord.LoginType.ACCOUNT) {
                Utils.navigate(activity, LoginNavigateType.AccountPassword.value, arguments);
            } else {
                Utils.navigate(activity, LoginNavigateType.DynamicAccount.value, arguments);
            }
        }
    }

}
