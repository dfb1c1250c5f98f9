package com.meituan.passport.login.fragment;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.meituan.passport.LoginActivity;
import com.meituan.passport.R;
import com.meituan.passport.RecommendHelper;
import com.meituan.passport.dialogs.LoginPasswordRetrieve;
import com.meituan.passport.login.LoginNavigateType;
import com.meituan.passport.retrieve.RetrievePassportActivity;
import com.meituan.passport.utils.LoganManager;
import com.sankuai.meituan.navigation.Navigation;

/**
 * Dialog actions for error 101005: switch to code login, or open password retrieval.
 */
class RecommendLoginFragment$4
implements LoginPasswordRetrieve.IAlertDialogListener {
    public final RecommendLoginFragment fragment;

    public RecommendLoginFragment$4(RecommendLoginFragment recommendLoginFragment) {
        this.fragment = recommendLoginFragment;
    }

    @Override
    public final void doDynamicAction() {
        // The dialog can outlive the fragment, so each action checks that the fragment is still
        // attached.
        if (this.fragment.isAdded() && this.fragment.getActivity() != null) {
            RecommendHelper helper = RecommendHelper.getInstance();
            FragmentActivity activity = this.fragment.getActivity();
            int targetId = LoginNavigateType.DynamicAccount.lifecycleType;
            Bundle bundle = new Bundle();
            // 只有 LoginActivity 中才能通过 Navigation 切换到验证码登录
            if (activity instanceof LoginActivity) {
                try {
                    // A failing navigate is only logged, and the page stays as it is.
                    Navigation.findNavController(activity, R.id.fragment_container).navigate(targetId, bundle, null);
                    // The flag is cleared only after navigate returns without throwing.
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
        if (this.fragment.isAdded()) {
            RetrievePassportActivity.openPasswordPage(this.fragment.getActivity(), "", "");
        }
    }
}
