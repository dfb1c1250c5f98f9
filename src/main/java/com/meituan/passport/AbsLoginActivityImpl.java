/*
 * Turns a back press on a login screen into a cancelled login. The default back handling runs and
 * the activity closes with no transition. Unless the login source is
 * "operator_login_dialog_to_other", the cancel is then reported to the user center, a background
 * thread, the outer fragment strategy and the failure monitors. A nested listener closes the
 * activity after either privacy dialog answer.
 */
package com.meituan.passport;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.RestrictTo;

import com.meituan.android.privacy.aop.ActivityResultAOP;
import com.meituan.passport.exception.babel.MetricsUtil;
import com.meituan.passport.exception.skyeyemonitor.module.PassportTotalLoginMonitor;
import com.meituan.passport.exception.skyeyemonitor.module.RecommendLoginMonitor;
import com.meituan.passport.login.LoginSourceManager;
import com.meituan.passport.outer.OuterFragmentStrategy;
import com.meituan.passport.plugins.PassportPlugins;
import com.meituan.passport.plugins.PrivacyModeHook;
import com.sankuai.android.jarvis.Jarvis;

import java.util.Objects;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public abstract class AbsLoginActivityImpl extends BaseActivity implements ILoginActivityImpl {

    public final void cancelLogin() {
        super.onBackPressed();
        overridePendingTransition(0, 0);
        String loginSource = LoginSourceManager.getInstance().source;
        boolean fire;
        // From API level 34 the report does not wait on isFinishing, and the activity is finished
        // here if the back press left it open.
        if (Build.VERSION.SDK_INT >= 34) {
            fire = !TextUtils.equals(loginSource, "operator_login_dialog_to_other");
            if (!isFinishing()) {
                finish();
            }
        } else {
            // Only report the cancel once the back press has actually finished the activity
            fire = isFinishing() && !TextUtils.equals(loginSource, "operator_login_dialog_to_other");
        }
        if (fire) {
            UserCenter.getInstance(this).loginCancel();
            Context applicationContext = getApplicationContext();
            String packageName = getPackageName();
            // The package name and application context are read on the calling thread and handed
            // to the new worker thread.
            Jarvis.newThread("notifyLoginResultCancel",
                    new PassportContentProviderUtils$4(packageName, applicationContext)).start();
            OuterFragmentStrategy.getInstance().onLoginCancel();
            // The recommend failure is reported only in recommend mode, while the total failure
            // and the global page metric are reported on every cancel that fires.
            if (RecommendHelper.getInstance().isRecommendMode()) {
                RecommendLoginMonitor.reportRecommendLoginFailure();
            }
            PassportTotalLoginMonitor.reportLoginFailure();
            MetricsUtil.reportGlobalPage("login.type.not.sure", false);
        }
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent intent) {
        ActivityResultAOP.d();
        super.onActivityResult(requestCode, resultCode, intent);
        // -1 is Activity.RESULT_OK, so only request code 11 with an OK result is passed on as OK
        // and closes the activity.
        if (requestCode == 11 && resultCode == -1) {
            setResult(-1);
            finish();
        }
        ActivityResultAOP.a();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Objects.requireNonNull throws a NullPointerException, so creation fails if the plugin
        // instance is null.
        Objects.requireNonNull(PassportPlugins.getInstance());
    }

    @Override
    public void onBackPressed() {
        cancelLogin();
    }

    /**
     * The activity field must be set before either callback runs, or the callback throws a
     * NullPointerException.
     */
    static class PrivacyDialogCloser implements PrivacyModeHook.PrivacyDialogListener {
        public AbsLoginActivityImpl activity;

        @Override // com.meituan.passport.plugins.PrivacyModeHook.PrivacyDialogListener
        public final void onAgree() {
            // The isFinishing check stops a second finish and transition override when the
            // activity is already closing.
            if (!activity.isFinishing()) {
                activity.finish();
                activity.overridePendingTransition(0, 0);
            }
        }

        @Override // com.meituan.passport.plugins.PrivacyModeHook.PrivacyDialogListener
        public final void onDisagree() {
            if (!activity.isFinishing()) {
                activity.finish();
                activity.overridePendingTransition(0, 0);
            }
        }
    }
}
