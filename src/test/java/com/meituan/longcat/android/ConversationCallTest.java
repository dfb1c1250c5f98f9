/*
 * Opens a voice call from the signed-in conversation with microphone consent and permission
 * already in place, and checks the call against a local multimodal server. The test waits until
 * the server holds exactly one conversation, taps hang-up, and then expects the call screen to
 * finish and the server's conversations to be empty. tearDown stops the server and clears the
 * cold-start preferences.
 */
package com.meituan.longcat.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.meituan.longcat.android.call.CallActivity;
import com.meituan.longcat.android.conversation.ConversationActivity;
import com.meituan.longcat.android.splash.ColdStartSP;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import apiserver.MultiModalServer;

/** A voice call opened from the signed-in conversation screen and hung up. */
@RunWith(RobolectricTestRunner.class)
public class ConversationCallTest {

    @After
    public void tearDown() {
        // stop is static, so it is called here even though the server was started inside the test.
        MultiModalServer.stop();
        ColdStartSP.preferences.edit().clear().commit();
    }

    @Test
    public void voiceCallConnectsThroughTheServerAndHangsUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ConversationActivity conversation = AndroidHost.signedInConversation();

        // the user agreed to microphone use before, and Android granted it
        app.getSharedPreferences("biometric_consent", Context.MODE_PRIVATE).edit().putBoolean("microphone_consent", true).commit();
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // Started after consent and permission are set, and before the call screen opens.
        MultiModalServer server = MultiModalServer.start();

        conversation.onOpenVoiceCall();
        Intent open = AndroidHost.nextStarted();
        assertEquals(CallActivity.class.getName(), open.getComponent().getClassName());
        CallActivity call = (CallActivity) AndroidHost.launch(open);
        // Up to 300 rounds: each one runs pending main-looper work and then sleeps 10 ms so the
        // server's own threads can progress, which gives about 3 s of sleep in total. The loop
        // ends early once a conversation appears.
        for (int i = 0; i < 300 && server.conversations.isEmpty(); i++) {
            AndroidHost.idle();
            Thread.sleep(10);
        }
        assertEquals(1, server.conversations.size());

        call.hangupButton.performClick();
        AndroidHost.idle();
        assertTrue(call.isFinishing());
        // Emptiness is checked right after one idle, so the hang-up must close the server
        // conversation before this point.
        assertTrue(server.conversations.isEmpty());
    }
}
