/*
 * Starts third-party login screens and reports the phone-binding outcome of such a login by
 * broadcast. startOauthLogin resolves the login Intent through ServiceLoaderUtils and launches it
 * from a fragment. setOauthResult sends the result to any receiver registered for the callback
 * action.
 */
package com.meituan.passport.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.meituan.android.singleton.ContextSingleton;
import com.meituan.passport.R;

/**
 * 三方登录相关工具类。
 */


public class OauthUtil {

    public static void startOauthLogin(Fragment fragment, String type, String name) {
        // A missing fragment, type or name ends the call with no feedback and no funnel record.
        if (fragment == null || TextUtils.isEmpty(type) || TextUtils.isEmpty(name)) {
            return;
        }
        Intent intent = ServiceLoaderUtils.getOAuthLoginIntent(type);
        FragmentActivity activity = fragment.getActivity();
        if (activity != null && !activity.isFinishing()) {
            // When no Intent is registered for the type, a snackbar naming the login method is
            // shown instead of launching anything.
            if (intent == null) {
                PassportSnackbarBuilder.createSnackbarFromText(activity, activity.getResources().getString(R.string.passport_index_wechat_error, name)).show();
            } else {
                if (activity.getIntent() != null) {
                    if (!TextUtils.isEmpty(activity.getIntent().getStringExtra("mmpMultiTaskLogin"))) {
                        intent.putExtra("mmpMultiTaskLogin", activity.getIntent().getStringExtra("mmpMultiTaskLogin"));
                    }
                }
                // Request code 1 routes the result to this fragment's onActivityResult, after the
                // multi-task extra has been copied from the host Intent.
                fragment.startActivityForResult(intent, 1);
            }
            // Recorded whether or not the login screen was launched.
            LoginFunnelManager
                    .getInstance()
                    .recordLoginType(activity, true, name + "登录");
        }
    }

    public static void setOauthResult(boolean isSuccess) {
        Intent intent = new Intent();
        intent.setAction("com.meituan.passport.action.oauth.msg.callback");
        intent.putExtra("key_result_request_code", 11);
        if (isSuccess) {
            intent.putExtra("key_result_code", Activity.RESULT_OK);
            LoganManager.logTagged("OauthUtil.setOauthResult", "bind phone ok", "");
        } else {
            intent.putExtra("key_result_code", Activity.RESULT_CANCELED);
            LoganManager.logTagged("OauthUtil.setOauthResult", "bind phone cancel", "");
        }
        // Without an application context the broadcast is dropped silently.
        Context context = ContextSingleton.context;
        if (context != null) {
            context.sendBroadcast(intent);
        }
    }

}
