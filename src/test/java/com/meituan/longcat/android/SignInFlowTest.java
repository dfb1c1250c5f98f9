/*
 * Drives the app under Robolectric from the launcher intent to a signed-in conversation screen and
 * back out, and separately checks that the sign-in fingerprint picks up the connected Wi-Fi. The
 * first test passes through the consent tap, the phone and code inputs on the sign-in fragment,
 * and the logout button in settings. After login and after logout it checks that the user center's
 * login state and LoginManager's token agree. The AndroidHost helpers launch activities, tap views
 * by id name, idle the looper and pull started intents from a queue, in the order the screens open
 * them.
 */
package com.meituan.longcat.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.meituan.longcat.android.conversation.ConversationActivity;
import com.meituan.longcat.android.login.LoginManager;
import com.meituan.longcat.android.setting.SettingActivity;
import com.meituan.longcat.android.splash.ColdStartSP;
import com.meituan.passport.login.fragment.DynamicAccountLoginFragment;
import com.meituan.passport.LoginActivity;
import com.meituan.passport.R;
import com.meituan.passport.UserCenter;
import com.meituan.mark.ability.fingerprint.FingerprintMarkTask;
import com.meituan.android.privacy.interfaces.PermissionGuard;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWifiInfo;

/** Sign-in from the start: the sign-in screen, a completed login landing on the conversation screen, and logout from settings. */
@RunWith(RobolectricTestRunner.class)
public class SignInFlowTest {

    /**
     * Runs after every test so the next one starts again at the agreement screen.
     */
    @After
    public void forgetConsent() {
        // commit() writes synchronously, so the cleared preferences are in place before the next
        // test launches the app.
        ColdStartSP.preferences.edit().clear().commit();
    }

    @Test
    public void loginLandsOnTheConversationScreenAndLogoutFromSettingsSignsOut() throws Exception {
        Activity consent = AndroidHost.launch(AndroidHost.launcherIntent());
        AndroidHost.tap(consent, "tv_agree_agreement");
        // The screen opened by the consent tap must itself be launched; the intent it starts next
        // is the one expected to be the sign-in screen.
        AndroidHost.launch(AndroidHost.nextStarted());
        Intent signIn = AndroidHost.nextStarted();
        assertEquals(LoginActivity.class.getName(), signIn.getComponent().getClassName());

        LoginActivity login = (LoginActivity) AndroidHost.launch(signIn);
        DynamicAccountLoginFragment screen = (DynamicAccountLoginFragment) login.getSupportFragmentManager()
                .findFragmentById(R.id.passport_login_container);
        screen.mobileInput.setText("13800138000");
        // The resend button is tapped only after a number is entered, and idle() runs whatever the
        // tap posts before the code is typed.
        screen.resendCodeView.performClick();
        AndroidHost.idle();
        screen.codeInput.setText("123456");
        screen.loginButton.performClick();
        AndroidHost.idle();
        UserCenter userCenter = UserCenter.getInstance(RuntimeEnvironment.getApplication());
        assertTrue(userCenter.isLogin());
        Intent landed = AndroidHost.nextStarted();
        // Screens started on the way to the conversation screen are skipped in queue order; if
        // none matches, the loop ends with landed set to null.
        while (landed != null && !ConversationActivity.class.getName().equals(landed.getComponent().getClassName())) {
            landed = AndroidHost.nextStarted();
        }
        ConversationActivity conversation = (ConversationActivity) AndroidHost.launch(landed);
        assertFalse(conversation.isFinishing());
        // LoginManager must hold the same token the user center issued.
        assertEquals(userCenter.getToken(), LoginManager.INSTANCE.getToken());

        SettingActivity settings = (SettingActivity) AndroidHost.launch(new Intent(conversation, SettingActivity.class));
        AndroidHost.tap(settings, "btn_logout");
        assertFalse(userCenter.isLogin());
        // After logout LoginManager reports an empty string, not null.
        assertEquals("", LoginManager.INSTANCE.getToken());
    }

    @Test
    public void signInFingerprintCarriesTheConnectedWifi() {
        Application app = RuntimeEnvironment.getApplication();
        // Both permissions are granted so the app's permission checks pass when it reads the Wi-Fi
        // connection.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_WIFI_STATE, Manifest.permission.ACCESS_FINE_LOCATION);
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setSSID("home");
        shadowOf(wifi).setBSSID("02:00:00:00:00:01");
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);
        PermissionGuard.Instance.INSTANCE.getContext(app); // as the app's first screen does
        new FingerprintMarkTask().execute(app);
        String fingerprint = FingerprintMarkTask.getFingerprint();
        // The fingerprint is passed as the assertion message so a failure shows what it held.
        assertTrue(fingerprint, fingerprint.contains("02:00:00:00:00:01"));
    }
}
