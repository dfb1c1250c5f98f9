/*
 * Handles the taps on the privacy screen, choosing the behavior from the action code fixed at
 * construction. Code 0 swaps the welcome layout for the protocol layout, 1 records agreement and
 * moves to the conversation screen, and any other value closes the activity.
 */
package com.meituan.longcat.android.splash;

import android.view.View;

import com.meituan.longcat.android.MainApplication;
import com.meituan.longcat.android.conversation.ConversationActivity;
import com.meituan.longcat.android.utils.LogUtil;

/**
 * 隐私协议页点击事件监听器
 */
public final class PrivacyClickListener implements View.OnClickListener {

    public final int action;

    public final PrivacyAgreementActivity activity;

    public PrivacyClickListener(final PrivacyAgreementActivity activity, final int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public void onClick(final View v) {
        switch (action) {
            case 0:
                activity.welcomeLayout.setVisibility(View.GONE);
                activity.protocolLayout.setVisibility(View.VISIBLE);
                break;
            case 1:
                // 同意则更新存储同意状态，并初始化并跳转聊天主页
                // 确保存储已初始化
                ColdStartSP.getInstance();
                try {
                    // apply updates the in-memory preferences at once, so later isPrivacyAgreed
                    // reads in this process return true. That is what makes the instrumentation
                    // stop redirecting.
                    ColdStartSP.preferences.edit().putBoolean("privacy_agreement", true).apply();
                } catch (Exception e) {
                    LogUtil.d("ColdStartSP setAgreePrivacy() error: " + e);
                }
                // Runs after the flag is written, so when ConversationActivity is created, the
                // instrumentation's check already sees agreement.
                MainApplication.instance.init3(true);
                ConversationActivity.startConversationActivity(activity);
                activity.finish();
                break;
            default:
                //不同意则直接关闭当前Activity
                activity.finish();
        }
    }
}
