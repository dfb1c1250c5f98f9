package com.meituan.passport.login.fragment;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.meituan.passport.RecommendHelper;
import com.meituan.passport.RecommendUserManager;
import com.meituan.passport.exception.babel.MetricsUtil;
import com.meituan.passport.exception.skyeyemonitor.module.RecommendLoginMonitor;
import com.meituan.passport.utils.LoginFunnelManager;
import com.meituan.passport.utils.StatisticsUtils;

import java.util.HashMap;

/**
 * Handles the switch-account entry, which is only attached when the page was not entered from the
 * multi-account list. It reports the click and the recommend monitor failure, moves to normal
 * login, then reports the switch with the type string.
 */
class RecommendLoginFragment$3
implements View.OnClickListener {
    public final RecommendLoginFragment fragment;

    public RecommendLoginFragment$3(RecommendLoginFragment recommendLoginFragment) {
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
        // Normal login is started before the switch metric is sent.
        RecommendHelper.getInstance().jumpToNormalLogin(this.fragment.getActivity());
        MetricsUtil.reportSwitchLoginTypeBtn(RecommendUserManager.getInstance().apiTypeToString(this.fragment.loginType), "\u767b\u5f55\u5176\u4ed6\u8d26\u53f7");
    }
}
