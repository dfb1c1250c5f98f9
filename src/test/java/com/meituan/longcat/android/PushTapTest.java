package com.meituan.longcat.android;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.net.Uri;

import com.meituan.longcat.android.conversation.ConversationActivity;
import com.meituan.longcat.android.conversation.pojo.UIMessageTypeEnum;
import com.meituan.longcat.android.conversation.pojo.UITextMessage;
import com.meituan.longcat.android.splash.ColdStartSP;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import apiserver.LongcatApiServer;

/** A tapped push for a signed-in user whose app was closed: the first conversation screen, opened on its link, sends the message it carries and shows the answer. */
@RunWith(RobolectricTestRunner.class)
public class PushTapTest {
    private LongcatApiServer server;

    @Before
    public void signedIn() throws Exception {
        server = LongcatApiServer.start("agi.example");
        AndroidHost.signIn(); // the app then closes: the conversation screen it asked for never comes up
    }

    @After
    public void tearDown() {
        server.stop();
        ColdStartSP.preferences.edit().clear().commit();
    }

    private static String row(ConversationActivity conversation, UIMessageTypeEnum type) {
        UITextMessage row = AndroidHost.lastRow(conversation, type);
        return row == null ? null : row.getContent();
    }

    @Test
    public void tappedPushSendsItsMessageAndShowsTheAnswer() throws Exception {
        // the push's link (its scheme is not in the tree) opens the conversation screen; handleIntent reads it
        Intent push = new Intent(RuntimeEnvironment.getApplication(), ConversationActivity.class)
                .setData(Uri.parse("longcat://www.meituan.com/conversation?type=sendMessage&message=Plan a trip"));
        ConversationActivity conversation = (ConversationActivity) AndroidHost.launch(push);
        AndroidHost.await(() -> "You said: Plan a trip".equals(row(conversation, UIMessageTypeEnum.RECEIVE_TEXT)));
        assertEquals("Plan a trip", row(conversation, UIMessageTypeEnum.SEND));
        assertEquals("You said: Plan a trip", row(conversation, UIMessageTypeEnum.RECEIVE_TEXT));
    }
}
