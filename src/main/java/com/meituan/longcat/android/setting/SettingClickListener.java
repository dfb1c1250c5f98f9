/*
 * Runs one settings action chosen by an index fixed at construction, with one instance per row in
 * SettingActivity. Indices 1, 5 and 6 call AppConstants.checkEnvironment before opening a portal
 * page in LongCatKNBActivity. Index 0 finishes the activity, 2 shows the notification dialog, 3
 * runs a manual update check and 4 opens AgreementActivity. Every index outside 0 to 6 falls
 * through to logout.
 */
package com.meituan.longcat.android.setting;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.meituan.longcat.android.MainApplication;
import com.meituan.longcat.android.R;
import com.meituan.longcat.android.common.knb.LongCatKNBActivity;
import com.meituan.longcat.android.common.update.AppUpdateManager;
import com.meituan.longcat.android.constants.AppConstants;
import com.meituan.longcat.android.login.LoginManager;
import com.meituan.longcat.android.utils.DialogUtil;
import com.meituan.longcat.android.utils.LogUtil;
import com.meituan.passport.UserCenter;

public final class SettingClickListener implements View.OnClickListener {
    
    public final int index;
    public final SettingActivity activity;

    @Override
    public final void onClick(View v) {
        switch (this.index) {
            case 0: // 返回按鈕
                this.activity.finish();
                break;
            case 1: // 授权管理
                AppConstants.checkEnvironment();
                LongCatKNBActivity.openUrl(this.activity, "https://open-portal.example/platform/apph5.html/auth?notitlebar=1");
                break;
            case 2: // 通知开关
                DialogUtil.showNotificationDialog(this.activity,
                        new androidx.camera.camera2.internal.compat.workaround.b_2(this.activity, 16), true);
                break;
            case 3: // 检查更新
                AppUpdateManager.getInstance().checkUpdateManually(this.activity);
                break;
            case 4: // 服務協議
                this.activity.startActivity(new Intent(this.activity, AgreementActivity.class));
                break;
            case 5: // 意见反馈
                // Logs are uploaded before the feedback page opens, so they are sent every time
                // this row is tapped, whether or not feedback is submitted.
                LogUtil.uploadLogs();
                AppConstants.checkEnvironment();
                LongCatKNBActivity.openUrl(this.activity, "https://open-portal.example/platform/apph5.html/feedback?notitlebar=1");
                break;
            case 6: // 注銷賬戶
                AppConstants.checkEnvironment();
                LongCatKNBActivity.openUrl(this.activity, "https://open-portal.example/platform/apph5.html/settings?notitlebar=1");
                break;
            // Any index not matched above, not only 7, takes this branch and logs the user out.
            default: // 7: 退出登錄
                Toast.makeText(this.activity, R.string.logout_toast, Toast.LENGTH_SHORT).show();
                LoginManager loginManager = LoginManager.INSTANCE;
                // The toast shows first. The UserCenter logout then runs before
                // LoginManager.onLogout, so the local logout handling comes after the
                // account-level one.
                UserCenter.getInstance(MainApplication.getAppContext()).positiveLogout();
                loginManager.onLogout();
                break;
        }
    }

    /**
     * activity is the Context for toasts, dialogs and started pages, and the target of finish() in
     * case 0.
     */
    public SettingClickListener(SettingActivity activity, int index) {
        this.index = index;
        this.activity = activity;
    }
}
