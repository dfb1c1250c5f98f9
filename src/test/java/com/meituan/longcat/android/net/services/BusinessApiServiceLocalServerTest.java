/*
 * Runs the app's API interface end to end against a local server started for the test host. Each
 * call is an Rx observable, and the test blocks on its one response with toBlocking().single().
 * Every test starts a new server in setUp and builds a new service from the Robolectric
 * application, and tearDown stops that server. Each test therefore counts only what it sent
 * itself. The tests create and rename a conversation, send feedback for a known and an unknown
 * conversation, read the deep research count, and round-trip settings and a push token, checking
 * both the responses and what the server recorded.
 */
package com.meituan.longcat.android.net.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.robolectric.RuntimeEnvironment;

import com.meituan.longcat.android.common.base.TokenBean;
import com.meituan.longcat.android.net.apis.Apis;
import com.meituan.longcat.android.net.interceptor.ApiExceptionWithData;
import com.meituan.longcat.android.net.models.appconfig.SettingConfigBean;
import com.meituan.longcat.android.net.models.base.BaseResponse;
import com.meituan.longcat.android.net.models.conversation.CreateConversationParam;
import com.meituan.longcat.android.net.models.conversation.FeedbackModel;
import com.meituan.longcat.android.net.models.conversation.NewConversationModel;
import com.meituan.longcat.android.net.models.conversation.RenameConversationReqModel;
import com.meituan.longcat.android.net.models.conversation.SessionTitleModel;
import com.meituan.longcat.android.net.models.conversation.SessionTitlesReqModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import apiserver.LongcatApiServer;

/**
 * The app's Apis as BusinessApiService builds them (its interceptors, call factory, converter and
 * Rx adapter on https://agi.example), against the local replacement server that the route setting
 * points that host at.
 */
@RunWith(RobolectricTestRunner.class)
public class BusinessApiServiceLocalServerTest {
    /**
     * The feedback list and pushTokens map of this server are read back to see what requests
     * carried.
     */
    private LongcatApiServer server;
    private Apis apis;

    @Before
    public void setUp() throws Exception {
        // The server is started before the service is built, so the service's first request
        // already has a running host to reach.
        server = LongcatApiServer.start("agi.example");
        apis = new BusinessApiService(RuntimeEnvironment.getApplication()).apis;
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void newConversationIsRenamedAndListedUnderItsNewTitle() {
        CreateConversationParam param = new CreateConversationParam();
        param.setAgentId("general");
        param.setModel("flash");
        // toBlocking().single() waits for the single emitted response and rethrows any error, so a
        // failed call fails the test at this line.
        BaseResponse<NewConversationModel> created = apis.sessionCreate(param).toBlocking().single();
        assertEquals(200, created.status);
        String id = created.data.getConversationId();
        assertEquals("flash", created.data.getModel());

        RenameConversationReqModel rename = new RenameConversationReqModel();
        rename.setSid(id);
        rename.setTitle("Trip plans");
        // The rename answers with a boolean body, and it must be true before the listing below can
        // show the new title.
        assertTrue(apis.sessionRename(rename).toBlocking().single().data);

        SessionTitlesReqModel page = new SessionTitlesReqModel();
        // Asks for a page of up to 20 titles. The one conversation created above must be the only
        // entry, and it must carry the new title.
        page.setLimit(20);
        List<SessionTitleModel> titles = apis.sessionTitles(page).toBlocking().single().data;
        assertEquals(1, titles.size());
        assertEquals(id, titles.get(0).getSid());
        assertEquals("Trip plans", titles.get(0).getTitle());
    }

    @Test
    public void feedbackIsKeptForAKnownConversationAndRefusedForAnUnknownOne() {
        CreateConversationParam param = new CreateConversationParam();
        // A conversation created with no agent or model set still returns an id, and the feedback
        // below refers to that id.
        String id = apis.sessionCreate(param).toBlocking().single().data.getConversationId();
        FeedbackModel feedback = new FeedbackModel();
        feedback.setConversationId(id);
        feedback.setFeedbackType(2);
        feedback.setReason("wrong facts");
        assertTrue(apis.feedback(feedback).toBlocking().single().data);
        // The server's record of the request body shows that the reason field arrived as sent.
        assertEquals("wrong facts", server.feedback.get(0).get("reason").getAsString());

        // A status other than 200 in the envelope reaches the caller as ApiExceptionWithData.
        feedback.setConversationId("no-such-conversation");
        try {
            apis.feedback(feedback).toBlocking().single();
            fail("feedback on an unknown conversation was accepted");
        } catch (ApiExceptionWithData e) {
            // The exception carries the response envelope as JSON, so the refused status is read
            // from it with optInt.
            assertEquals(404, e.data.optInt("status"));
        }
        // The count is still one, because the refused request added nothing to the server's
        // record.
        assertEquals(1, server.feedback.size());
    }

    @Test
    public void deepResearchCountStartsAtTheDailyLimit() {
        // A new server reports 3 remaining deep research runs before any have been used.
        assertEquals(3, apis.remainingCount().toBlocking().single().data.remainingCount);
    }

    @Test
    public void settingsWrittenAreReadBackAndPushTokenIsRecorded() {
        SettingConfigBean settings = new SettingConfigBean();
        settings.hotTopicsEnabled = false;
        apis.settingUpdate(settings).toBlocking().single();
        // The value written just above must come back from the user settings read.
        assertEquals(false, apis.userSetting().toBlocking().single().data.hotTopicsEnabled);

        TokenBean token = new TokenBean();
        token.setUserId("42");
        token.setPushtoken("tok");
        assertEquals(200, apis.postAppToken(token).toBlocking().single().status);
        // The server keeps push tokens keyed by user id, so the token posted for user 42 is looked
        // up under 42.
        assertEquals("tok", server.pushTokens.get("42").get("pushtoken").getAsString());
    }
}
