/*
 * Robolectric tests of sending from the conversation screen through its IM layer to the
 * LongcatApiServer. One test sends a text, gets an answer, switches to a new conversation and
 * back, then deletes the first conversation. Another shows blank input refused with a toast, and a
 * third shows stopping a reply mid-stream reported to the server. tapSend and reply read the send
 * button and the newest received row. The third test replaces ConnectManager.replyStream with a
 * function returning the messages delivered after a send, so each reply can be left open.
 */
package com.meituan.longcat.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;


import com.meituan.longcat.android.conversation.ConversationActivity;
import com.meituan.longcat.android.conversation.DrawerChatListAdapter;
import com.meituan.longcat.android.conversation.IMManager;
import com.meituan.longcat.android.conversation.pojo.UIMessageTypeEnum;
import com.meituan.longcat.android.conversation.pojo.UITextMessage;
import com.meituan.longcat.android.net.models.conversation.SessionTitleModel;
import com.meituan.longcat.android.splash.ColdStartSP;
import com.meituan.longcat.android.utils.CIPStorageUtil;
import com.sankuai.xm.im.connection.ConnectManager;
import com.sankuai.xm.im.message.bean.MsgAddition;
import com.sankuai.xm.im.message.bean.TextMessage;
import com.sankuai.xm.im.session.SessionId;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import apiserver.LongcatApiServer;

/** The IM jobs of the conversation screen: its input panel sends, the IM stand-in answers with the API server's reply stream. */
@RunWith(RobolectricTestRunner.class)
public class ConversationIMJobsTest {
    private LongcatApiServer server;
    private ConversationActivity conversation;

    @Before
    public void signedInConversation() throws Exception {
        server = LongcatApiServer.start("agi.example");
        conversation = AndroidHost.inNewConversation();
    }

    @After
    public void tearDown() {
        server.stop();
        ColdStartSP.preferences.edit().clear().commit();
    }

    /** The send button's image takes the tap: send, or stop while a reply streams. */
    private void tapSend() {
        // The tap goes to the inner view with id image inside img_send; idle lets the click's work
        // run before the caller checks anything.
        conversation.findViewById(R.id.img_send).findViewById(R.id.image).performClick();
        AndroidHost.idle();
    }

    /** The last reply row of the chat list, or null. */
    private UITextMessage reply() {
        return AndroidHost.lastRow(conversation, UIMessageTypeEnum.RECEIVE_TEXT);
    }

    @Test
    public void sentTextIsAnsweredReopenedFromHistoryAndDeleted() throws Exception {
        String id = CIPStorageUtil.getInstance().getString("conversationId", null);
        AndroidHost.send(conversation, "hello");
        AndroidHost.await(() -> reply() != null && "You said: hello".equals(reply().getContent()));
        assertEquals("You said: hello", reply().getContent());

        // another conversation, then back: the list is rebuilt from the stored history
        List<Boolean> created = new ArrayList<>();
        // createNewConversation reports through the callback, so the test waits until the list
        // receives a result.
        conversation.presenter.createNewConversation(created::add);
        AndroidHost.await(() -> !created.isEmpty());
        // A new conversation starts with no received row.
        assertTrue(reply() == null);
        // Routing back to the stored id reloads the first conversation, and its reply has to
        // reappear from history.
        conversation.presenter.conversationRouter(id);
        AndroidHost.await(() -> reply() != null && "You said: hello".equals(reply().getContent()));
        assertEquals("You said: hello", reply().getContent());

        DrawerChatListAdapter drawer = conversation.getDrawerView().getDrawerChatListAdapter();
        // The entry is built by hand with only the session id and added to the adapter's sessions,
        // so the test can see deleteConversation take it out of that list.
        SessionTitleModel entry = new SessionTitleModel();
        entry.setSid(id);
        drawer.sessions.add(entry);
        conversation.presenter.deleteConversation(entry);
        AndroidHost.await(() -> !drawer.sessions.contains(entry));
        assertFalse(drawer.sessions.contains(entry));
    }

    @Test
    public void blankTextIsNotSent() throws Exception {
        // Three spaces count as empty: the toast must be the empty-content message and no SEND row
        // may appear.
        AndroidHost.send(conversation, "   ");
        AndroidHost.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(conversation.getString(R.string.message_content_cannot_be_empty), ShadowToast.getTextOfLatestToast());
        for (UITextMessage row : conversation.getChatListAdapter().messageList) {
            assertTrue(row.getType() != UIMessageTypeEnum.SEND);
        }
    }

    @Test
    public void eachStopMidStreamMarksItsReplyAndTellsTheServer() throws Exception {
        // each reply starts and streams one piece, then stays open
        ConnectManager.replyStream = sent -> {
            List<Object> open = new ArrayList<>();
            TextMessage start = new TextMessage();
            start.setCategory(1);
            start.c = "{\"messageStart\":true}";
            start.setSessionId(SessionId.from(sent));
            open.add(start);
            MsgAddition chunk = new MsgAddition();
            chunk.channel = sent.getChannel();
            // imFlow is a JSON string inside JSON, hence the double escaping; answerSync is read
            // from IMManager's requestId when the send happens, tying the chunk to that request.
            chunk.additionData = "{\"imFlow\":\"{\\\"answerSync\\\":\\\"" + IMManager.getInstance().requestId
                    + "\\\",\\\"event\\\":{\\\"type\\\":\\\"content\\\",\\\"content\\\":\\\"Half\\\"}}\"}";
            open.add(chunk);
            return open;
        };
        for (String text : new String[] {"tell me a story", "and another one"}) {
            // Interrupt count before this round; each round must add exactly one, whose msgId
            // names this round's reply.
            int stops = server.interrupts.size();
            AndroidHost.send(conversation, text);
            // Requiring a row not yet marked interrupted keeps the second round from matching the
            // first round's stopped "Half" row.
            AndroidHost.await(() -> reply() != null && "Half".equals(reply().getContent())
                    && !reply().isInterruptMsg());
            assertTrue(IMManager.getInstance().streaming.get());

            // While a reply streams, the same button acts as stop.
            tapSend();
            AndroidHost.await(() -> server.interrupts.size() > stops);
            assertEquals(stops + 1, server.interrupts.size());
            assertEquals(reply().getMsgId(), server.interrupts.get(stops).get("msgId").getAsLong());
            assertTrue(reply().isInterruptMsg());
            assertFalse(IMManager.getInstance().streaming.get());
        }
    }
}
