/*
 * Click handler that moves the elder-mode operator login screen to another login method. It passes
 * the state of the fragment's agreement checkbox as isAgree and navigates through the fragment
 * with login type CHINA_MOBILE. It then reports the switch, using the operator name that
 * Utils.getOperatorName derives from the fragment's operatorType.
 */
package com.meituan.passport.onekeylogin;

import android.view.View;

import com.meituan.passport.clickaction.ClickAction;
import com.meituan.passport.exception.babel.MetricsUtil;
import com.meituan.passport.login.LoginRecord;
import com.meituan.passport.utils.Arguments;
import com.meituan.passport.utils.Utils;
import com.meituan.passport.view.TextButton;

public final class ElderOtherLoginClickAction implements ClickAction {


    public final ElderMobileOperatorFragment fragment;
    public final TextButton button;

    @Override
    public void onClick(View v) {
        Arguments.Builder builder = new Arguments.Builder();
        builder.isAgree = fragment.operatorCheckBox.isChecked();
        fragment.navigateToOtherLogin(button, builder.build(), LoginRecord.LoginType.CHINA_MOBILE);
        MetricsUtil.reportSwitchLoginTypeBtn(Utils.getOperatorName(fragment.operatorType), "使用其他方式登录");
    }


    public ElderOtherLoginClickAction(ElderMobileOperatorFragment fragment, TextButton button) {
        this.fragment = fragment;
        this.button = button;
    }
}
