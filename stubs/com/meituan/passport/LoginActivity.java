// Stand-in for the passport SDK's login activity: hosts the SMS-code login screen of the tree
// (ElderDynamicAccountLoginFragment); leaving it without logging in reports a cancelled login.
package com.meituan.passport;

import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import com.meituan.passport.login.fragment.ElderDynamicAccountLoginFragment;

public class LoginActivity extends FragmentActivity {
    /** The scene the login was started for (set by the starter; null when none). */
    public String loginScene;

    public static final int staticFlag = 0;

    /** Set when the user closes the loading shown during a login. */
    public boolean loadingCancelled;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        container.setId(R.id.passport_login_container);
        setContentView(container);
        if (PassportUIConfig.k != null) {
            setTitle(PassportUIConfig.k);
        }
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.passport_login_container, new ElderDynamicAccountLoginFragment())
                    .commitNow();
        }
    }

    /**
     * Shows the login page of the given type. The carrier one-key page needs a carrier, which this
     * build has none of, so every type shows the SMS-code login screen.
     */
    public void showLoginPage(com.meituan.passport.login.LoginRecord.LoginType type) {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.passport_login_container, new ElderDynamicAccountLoginFragment())
                .commitNowAllowingStateLoss();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (!UserCenter.getInstance(this).isLogin()) {
            UserCenter.getInstance(this).loginCancel();
        }
    }

    /** Result of fetching the SIM's masked number ahead of a carrier one-key login. */
    public interface PreLoginCallback {
        void onSuccess(String securityPhone);

        void onFail(int code, String message);
    }

    /** When the login page was entered, and whether it was newly created then (page view-time report). */
    public long enterTime;
    public boolean createTime;

    /** The page's header (title bar) view; null when the page shows none. */
    public android.view.View headerView;

    /** The view holding the login pages' navigation (null until a page sets it). */
    public android.view.View navigationContainer;

    /** Leaves the login page; leaving without logging in reports a cancelled login. */
    public void closeLogin() {
        if (!UserCenter.getInstance(this).isLogin()) {
            UserCenter.getInstance(this).loginCancel();
        }
        finish();
    }

    /** Leaves the login page, reporting a cancelled login when not logged in. */
    public void cancelLogin() {
        closeLogin();
    }

    /** A navigation listener of the login page that reaches its activity. */
    public static class NavigatedListener {
        public final LoginActivity activity;

        public NavigatedListener(LoginActivity activity) {
            this.activity = activity;
        }
    }
}
