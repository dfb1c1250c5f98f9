/*
 * Handles clicks on the phone-binding screens, with behaviour chosen by an action code fixed at
 * construction. Codes 0 to 2 are back buttons: each reports a back click with a page label, then
 * either shows a retain dialog or goes back, depending on a flag read from the host activity at
 * click time. Any other code is a close button: it reports a click event chosen by the current
 * node and then closes the activity.
 */
package com.meituan.passport.bindphone;

import android.view.View;

import com.meituan.passport.R;
import com.meituan.passport.plugins.PassportPlugins;
import com.meituan.passport.utils.StatisticsUtils;
import com.meituan.passport.utils.Utils;
import com.sankuai.meituan.navigation.Navigation;

import java.util.HashMap;

public final class BindPhoneClickListener implements View.OnClickListener {
    /**
     * Gives access to the hosting activity, whose flags, login type and fragment container are
     * read on every click.
     */
    public final BindPhoneActivity.BindPhoneNavigatedListener host;
    /**
     * Passed to the quit dialog in codes 0 to 2; in the close branch it may be null, which selects
     * the default event.
     */
    public final NavagateNode node;
    public final int actionType;

    @Override
    public void onClick(View v) {
        switch (actionType) {

            case 0: {
                BindPhoneActivity.reportBackClick(host.activity, "短信绑定输入手机号");
                // Codes 0 and 2 share the dynamic-code dialog flag, while code 1 checks the
                // separate carrier-binding flag.
                if (host.activity.canShowDynamicDialog) {
                    host.activity.showQuitDialog(Utils.getString(R.string.passport_bind_phone_retain_dialog_content), Utils.getString(R.string.passport_bind_continue_login), node);
                } else {
                    host.activity.onBackPressed();
                }
                return;
            }
            case 1: {
                BindPhoneActivity.reportBackClick(host.activity, "运营商绑定");
                if (host.activity.canShowChinaMobileDialog) {
                    host.activity.showQuitDialog(Utils.getString(R.string.passport_bind_phone_retain_dialog_content), Utils.getString(R.string.passport_bind_continue_login), node);
                } else {
                    host.activity.onBackPressed();
                }
                return;
            }
            case 2: {
                BindPhoneActivity.reportBackClick(host.activity, "短信绑定输入验证码");
                if (host.activity.canShowDynamicDialog) {
                    host.activity.showQuitDialog(Utils.getString(R.string.passport_bind_phone_retain_dialog_content_v2), Utils.getString(R.string.passport_bind_continue_wait_dynamic_code), node);
                } else {
                    // Pops only the top navigation destination, so leaving the code-entry page
                    // returns to the previous page instead of finishing the activity.
                    Navigation.findNavController(host.activity.fragmentContainer).popBackStack();
                }
                return;
            }
            default: {
                BindPhoneActivity activity = host.activity;
                String loginType = BaseBindPhoneFragment.getLoginTypeName(activity.loginType);
                HashMap map = new HashMap();
                map.put("login_type", loginType);
                // the reported event depends on the page that is shown
                if (node == null) {
                    StatisticsUtils.reportModelClickWithParams(activity, "b_group_frxfy2mk_mc", "c_group_dgqohdu0", map);
                } else {
                    // Only ordinals 1 and 2 have their own events; any other ordinal reports the
                    // same event as a null node.
                    int ordinal = node.ordinal();
                    if (ordinal != 1) {
                        if (ordinal != 2) {
                            StatisticsUtils.reportModelClickWithParams(activity, "b_group_frxfy2mk_mc", "c_group_dgqohdu0", map);
                        } else {
                            // For ordinal 2, operator_type is always present and is set to an
                            // empty string when no operator hook is registered.
                            if (PassportPlugins.getInstance().operatorHook != null) {
                                map.put("operator_type", PassportPlugins.getInstance().operatorHook.getOperator());
                            } else {
                                map.put("operator_type", "");
                            }
                            StatisticsUtils.reportModelClickWithParams(activity, "b_group_jldr47k7_mc", "c_group_aug4qpbz", map);
                        }
                    } else {
                        StatisticsUtils.reportModelClickWithParams(activity, "b_group_42e9en1j_mc", "c_group_y20tkrhr", map);
                    }
                }
                // The event is reported first, while the activity is still open.
                Utils.closeActivity(activity);
                return;
            }

        }
    }

    public BindPhoneClickListener(BindPhoneActivity.BindPhoneNavigatedListener host, NavagateNode node, int actionType) {
        this.actionType = actionType;
        this.host = host;
        this.node = node;
    }
}
