package com.meituan.longcat.android;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;

import com.meituan.longcat.android.conversation.ConversationActivity;
import com.meituan.longcat.android.net.models.conversation.SessionTitleModel;
import com.meituan.longcat.android.net.models.conversation.SessionTitlesReqModel;
import com.meituan.longcat.android.net.services.BusinessApiService;
import com.meituan.longcat.android.splash.ColdStartSP;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import apiserver.LongcatApiServer;

/** A tapped push for a signed-in user: the conversation screen opened on its link sends the message it carries. */
@RunWith(RobolectricTestRunner.class)
public class PushTapTest {
    private LongcatApiServer server;

    @Before
    public void signedInConversation() throws Exception {
        server = LongcatApiServer.start("agi.example");
        AndroidHost.signedInConversation();
    }

    @After
    public void tearDown() {
        server.stop();
        ColdStartSP.preferences.edit().clear().commit();
    }

    /** True once the server holds a conversation of this user whose first message was TEXT. */
    private static boolean serverHasConversation(String text) {
        SessionTitlesReqModel page = new SessionTitlesReqModel();
        page.setLimit(20);
        for (SessionTitleModel session : BusinessApiService.getInstance().apis.sessionTitles(page).toBlocking().single().data) {
            if (text.equals(session.getTitle())) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void tappedPushSendsItsMessage() throws Exception {
        // the push's link (its scheme is not in the tree) opens the conversation screen; handleIntent reads it
        Intent push = new Intent(RuntimeEnvironment.getApplication(), ConversationActivity.class)
                .setData(Uri.parse("longcat://www.meituan.com/conversation?type=sendMessage&message=Plan a trip"));
        AndroidHost.launch(push);
        AndroidHost.await(() -> serverHasConversation("Plan a trip"));
        assertTrue("the server got no conversation with the pushed message", serverHasConversation("Plan a trip"));
    }
}
