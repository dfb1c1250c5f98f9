/*
 * Drives account cancelling through AndroidHost against a local LongcatApiServer. User 42 signs
 * in, settings' cancel row is tapped, the page it starts is launched, and "account_unregisted" is
 * published through the web container's JavaScript bridge. The test then waits until passport
 * reports logged out and the server holds no settings for 42. Finally it checks the token, the
 * stored conversation id, and that the reopened conversation screen sends on to login. A fresh
 * server and cleared cold-start preferences per test keep state from carrying over.
 */
package com.meituan.longcat.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.meituan.longcat.android.common.knb.LongCatKNBActivity;
import com.meituan.longcat.android.conversation.ConversationActivity;
import com.meituan.longcat.android.login.LoginManager;
import com.meituan.longcat.android.setting.SettingActivity;
import com.meituan.longcat.android.splash.ColdStartSP;
import com.meituan.longcat.android.utils.CIPStorageUtil;
import com.meituan.passport.LoginActivity;
import com.meituan.passport.UserCenter;
import com.sankuai.meituan.android.knb.KNBWebCompat;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import apiserver.LongcatApiServer;

/** Cancelling the account: settings' cancel row opens the account page, whose publish signs the user out. */
@RunWith(RobolectricTestRunner.class)
public class AccountCancelTest {
    private LongcatApiServer server;

    @Before
    public void startServer() throws Exception {
        server = LongcatApiServer.start("agi.example");
    }

    @After
    public void tearDown() {
        server.stop();
        ColdStartSP.preferences.edit().clear().commit();
    }

    @Test
    public void theAccountPagesUnregisteredPublishSignsOutAndForgetsTheConversation() throws Exception {
        ConversationActivity conversation = AndroidHost.signedInConversation();
        // Both the stored conversation id and the server's settings for user 42 come from work
        // that finishes after sign-in, so the looper is idled in real time until both exist.
        AndroidHost.await(() -> CIPStorageUtil.getInstance().getString("conversationId", null) != null
                && server.settings.containsKey("42"));
        assertNotNull(CIPStorageUtil.getInstance().getString("conversationId", null));
        assertTrue(server.settings.containsKey("42"));

        SettingActivity settings = AndroidHost.openSettings(conversation);
        AndroidHost.tap(settings, "ll_close_account");
        Intent page = AndroidHost.nextStarted();
        // The cancel row's intent carries the account page's address in its url extra.
        assertEquals("https://open-portal.example/platform/apph5.html/settings?notitlebar=1", page.getStringExtra("url"));
        Activity account = AndroidHost.launch(page);
        assertEquals(LongCatKNBActivity.class, account.getClass());

        // the page's script publishes through the container's bridge, as the H5 does
        WebView web = (WebView) ((ViewGroup) account.findViewById(android.R.id.content)).getChildAt(0);
        // The bridge is looked up by the name the container registered with
        // addJavascriptInterface. Calling sendMessage on it directly does what the page's script
        // would.
        KNBWebCompat.Bridge bridge = (KNBWebCompat.Bridge) shadowOf(web).getJavascriptInterface(KNBWebCompat.BRIDGE_NAME);
        bridge.sendMessage("{\"method\":\"publish\",\"args\":{\"action\":\"account_unregisted\"}}");
        AndroidHost.idle();
        // Two more seconds of looper time, for work the publish schedules with a delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        UserCenter passport = UserCenter.getInstance(RuntimeEnvironment.getApplication());
        AndroidHost.await(() -> !passport.isLogin() && !server.settings.containsKey("42"));
        // passport's logout event reopens the conversation screen 200 ms later
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertFalse(passport.isLogin());
        // After logout the token reads as the empty string, not null.
        assertEquals("", LoginManager.INSTANCE.getToken());
        assertNull(CIPStorageUtil.getInstance().getString("conversationId", null));
        assertFalse(server.settings.containsKey("42"));
        // nextStarted consumes recorded starts one at a time, so this is the start made after the
        // account page was launched.
        Intent reopened = AndroidHost.nextStarted();
        assertEquals(ConversationActivity.class.getName(), reopened.getComponent().getClassName());
        AndroidHost.launch(reopened);
        // Launching the reopened conversation while signed out makes it start LoginActivity.
        assertEquals(LoginActivity.class.getName(), AndroidHost.nextStarted().getComponent().getClassName());
    }
}
