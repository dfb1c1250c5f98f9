/*
 * Robolectric tests of the client's call flow. setUp clears the permission guard's remembered
 * grants and initialises the singleton client. Each test then grants or denies the microphone,
 * starts the local server or leaves it off, asks for a conversation and drives the main looper so
 * that queued callbacks run. One shared callback records results in two lists: conversations that
 * connected, and error codes. tearDown stops the server after each test.
 */
package com.meituan.ai.multiinteraction.sdk.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Looper;

import com.meituan.ai.multiinteraction.sdk.api.model.ConversationInfo;
import com.meituan.ai.multiinteraction.sdk.api.model.CreateConversationParam;

import org.junit.After;
import com.meituan.android.privacy.interfaces.PermissionGuard;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import apiserver.MultiModalServer;

/** The AI call as CallActivity drives it: init, create (the server opens an RTC channel), hang up. */
@RunWith(RobolectricTestRunner.class)
public class MultiModalCallTest {
    private final List<ConversationInfo> connected = new ArrayList<>();
    private final List<Integer> failures = new ArrayList<>();
    private final ConversationCallback callback = new ConversationCallback() {
        @Override
        public void onSuccess(ConversationInfo info) {
            connected.add(info);
        }

        @Override
        public void onFailure(int errorCode, String errorMsg) {
            failures.add(errorCode);
        }
    };
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // the guard remembers permissions it saw granted (Android restarts an app whose permission is revoked)
        PermissionGuard.Instance.INSTANCE.hasSysPermissions.clear();
        // The client is one shared instance, so it is initialised again before every test, and
        // init must report true or the test fails at once.
        assertTrue(MultiModalClient.Companion.getInstance().init(app, 1, "uuid-test"));
    }

    @After
    public void tearDown() {
        MultiModalServer.stop();
    }

    private CreateConversationParam param() {
        CreateConversationParam param = new CreateConversationParam("appKey", "appSecret", "bot", "token");
        // A 2-second connect timeout sits below the 3 seconds that the tests idle the looper, so a
        // missing server shows up as a timeout within the test.
        param.setConnectTimeout(2);
        return param;
    }

    @Test
    public void callConnectsThroughTheServerAndHangsUp() {
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        MultiModalServer server = MultiModalServer.start();

        MultiModalClient.Companion.getInstance().createConversation(app, param(), callback);
        // idle runs only tasks that are already due and does not move the clock, so the connect
        // timeout cannot fire during this step.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, connected.size());
        String id = connected.get(0).getConversationId();
        assertTrue(server.conversations.containsKey(id));
        assertTrue(failures.isEmpty());
        // the RTC access token is a credential: no log line carries it
        String token = connected.get(0).getRtcInfo().getAgoraToken();
        // Scans every captured log line for the token text, and uses the offending line as the
        // failure message.
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            assertFalse(item.msg, item.msg.contains(token));
        }

        // Releasing the call must also drop the conversation from the server's map, which the next
        // line checks.
        assertTrue(MultiModalClient.Companion.getInstance().releaseConversation());
        assertFalse(server.conversations.containsKey(id));
        // Advances the clock past the 2-second timeout to show that no late timeout failure
        // arrives after the call has ended.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(failures.isEmpty());
    }

    @Test
    public void callWithoutMicrophoneIsRefused() {
        shadowOf(app).denyPermissions(Manifest.permission.RECORD_AUDIO);
        MultiModalServer server = MultiModalServer.start();

        MultiModalClient.Companion.getInstance().createConversation(app, param(), callback);
        shadowOf(Looper.getMainLooper()).idle();

        // Exactly one failure, the permission code, is recorded. The server's map stays empty, so
        // no conversation was created.
        assertEquals(List.of(MultiModalError.RECORD_PERMISSION_ERROR.getCode()), failures);
        assertTrue(connected.isEmpty());
        assertTrue(server.conversations.isEmpty());
    }

    @Test
    public void callWithNoServerTimesOut() {
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);

        MultiModalClient.Companion.getInstance().createConversation(app, param(), callback);
        // With no server started, only the timeout can end the attempt, and idling 3 seconds moves
        // the clock past the 2-second limit.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        assertEquals(List.of(MultiModalError.CREATE_CONVERSATION_TIMEOUT.getCode()), failures);
        assertTrue(connected.isEmpty());
    }
}
