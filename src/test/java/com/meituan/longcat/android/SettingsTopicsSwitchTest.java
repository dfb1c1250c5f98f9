/*
 * Checks the hot-topics switch in settings against the local API server. The server's settings for
 * user 42 start with the switch off, and that entry is put in before sign-in so the first config
 * load already sees it. The settings screen must show the closed image. Tapping the switch must
 * write true into the server's settings, then the local config and the image must turn to open.
 */
package com.meituan.longcat.android;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.google.gson.JsonObject;
import com.meituan.longcat.android.common.manager.AppConfigManager;
import com.meituan.longcat.android.conversation.ConversationActivity;
import com.meituan.longcat.android.setting.SettingActivity;
import com.meituan.longcat.android.splash.ColdStartSP;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import apiserver.LongcatApiServer;

/** Settings' hot-topics switch shows the server's value for the user and toggling it updates the server. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTopicsSwitchTest {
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
    public void theSwitchShowsTheServersValueAndTogglingItUpdatesTheServer() throws Exception {
        JsonObject off = new JsonObject();
        off.addProperty("hotTopicsEnabled", false);
        server.settings.put("42", off);
        ConversationActivity conversation = AndroidHost.signedInConversation();
        AppConfigManager config = AppConfigManager.getInstance();
        // Waits for two things: a loaded config, and the false value that came from the server.
        AndroidHost.await(() -> config.appConfigData != null && !config.isHotTopicsEnabled());

        SettingActivity settings = AndroidHost.openSettings(conversation);
        // getCreatedFromResId gives the drawable resource the image was set from, so the state is
        // checked without comparing bitmaps.
        assertEquals(R.drawable.switch_close, shadowOf(settings.topicsSwitchImage.getDrawable()).getCreatedFromResId());

        AndroidHost.tap(settings, "switch_topics");
        // Polls the server first; the local config is awaited separately below.
        AndroidHost.await(() -> server.settings.get("42").get("hotTopicsEnabled").getAsBoolean());
        assertEquals(true, server.settings.get("42").get("hotTopicsEnabled").getAsBoolean());
        AndroidHost.await(config::isHotTopicsEnabled);
        assertEquals(R.drawable.switch_open, shadowOf(settings.topicsSwitchImage.getDrawable()).getCreatedFromResId());
    }
}
