/*
 * Runs the message jobs the conversation screen triggers (sending text, reading history and
 * deleting a conversation) against the IM SDK under Robolectric. Before each test, signIn sets the
 * environment context and app id and initialises IMKit. It then connects under an id taken from
 * System.nanoTime() and makes a new session with a fresh sid current. The two listener fields
 * collect delivered messages and addition chunks into received and chunks. SDK work finishes on
 * other threads, so the tests poll: settle() drains the main looper, and short real sleeps give
 * the other threads time, always capped by a round count.
 */
package com.sankuai.xm.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.sankuai.xm.base.EnvContext;
import com.sankuai.xm.im.cache.DBProxy;
import com.sankuai.xm.im.connection.ConnectManager;
import com.sankuai.xm.im.message.api.MsgAdditionServiceImpl;
import com.sankuai.xm.im.message.bean.IMMessage;
import com.sankuai.xm.im.message.bean.MsgAddition;
import com.sankuai.xm.im.message.bean.TextMessage;
import com.sankuai.xm.im.message.history.HistoryController;
import com.sankuai.xm.im.session.SessionId;
import com.sankuai.xm.im.session.SessionProcessor;
import com.sankuai.xm.imui.IMUIManager;
import com.sankuai.xm.imui.SessionCenter;
import com.sankuai.xm.imui.session.SessionContext;
import com.sankuai.xm.ui.IMKit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The message jobs through the SDK entry points the conversation screen calls. */
@RunWith(RobolectricTestRunner.class)
public class IMMessageJobsTest {
    /**
     * The same channel goes into the session id, the scripted reply chunk and both listener calls,
     * so they line up.
     */
    private static final short CHANNEL = 1176;
    private SessionId session;
    private final List<IMMessage> received = new ArrayList<>();
    private final List<MsgAddition> chunks = new ArrayList<>();
    /**
     * Adds every delivered batch to received, whatever the offline flag says.
     */
    private final IMClient.ReceiveMessageListener receiveListener = (messages, offline) -> received.addAll(messages);
    private final com.sankuai.xm.im.message.api.MsgAdditionService.MsgAdditionListener additionListener =
            (chatType, additions) -> chunks.addAll(additions);

    @Before
    public void signIn() {
        EnvContext.INSTANCE.setContext(RuntimeEnvironment.getApplication());
        EnvContext.INSTANCE.appId = 141;
        // IMKit.instance is static and outlives a test, so it is created only once, while init
        // still runs before every test.
        if (IMKit.instance == null) {
            IMKit.instance = new IMKit();
        }
        IMKit.instance.init(EnvContext.INSTANCE);
        // Masking to the low 24 bits gives a non-negative id of at most 0xffffff that changes from
        // one connect to the next.
        IMClient.getInstance().connect(System.nanoTime() & 0xffffff, "token");
        // The nanoTime suffix gives each test a sid of its own.
        session = SessionId.e(138851463630L, 0L, 10, (short) 141, CHANNEL, "sid-" + System.nanoTime());
        SessionCenter.sInstance.setSessionContext(new SessionContext(session, null));
        IMClient.L().j0(CHANNEL, receiveListener);
        MsgAdditionServiceImpl.l().registerListener(CHANNEL, additionListener);
    }

    @After
    public void signOut() {
        // replyStream is static: clearing it keeps one test's scripted reply from answering
        // another test's sends.
        ConnectManager.replyStream = null;
        IMClient.L().t0(receiveListener);
        MsgAdditionServiceImpl.l().unregisterListener(CHANNEL, additionListener);
        IMClient.L().b0();
    }

    private static TextMessage text(String body) {
        TextMessage message = new TextMessage();
        message.setCategory(1);
        message.c = body;
        return message;
    }

    /**
     * Runs main-looper work queued so far, five times over. It moves only the main looper and does
     * not wait for other threads, hence the real sleeps around it.
     */
    private static void settle() {
        for (int i = 0; i < 5; i++) {
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void sentTextIsAcknowledgedStoredAndTheStreamedReplyArrives() throws Exception {
        // The scripted answer to the sent message is an addition chunk for msgId 7, then a final
        // text whose session is copied from the sent message so it lands in this test's session.
        ConnectManager.replyStream = sent -> {
            MsgAddition chunk = new MsgAddition();
            chunk.channel = CHANNEL;
            chunk.msgId = 7;
            chunk.additionData = "{\"imFlow\":\"{}\"}";
            TextMessage reply = text("{\"finish\":true}");
            reply.setSessionId(SessionId.from(sent));
            return Arrays.asList(chunk, reply);
        };
        TextMessage message = text("hello");
        // 0 is the result expected for a non-empty text; the empty-text test expects 10001 from
        // the same call.
        assertEquals(0, IMUIManager.v().A(message, false));
        // Up to 500 rounds of settle plus 10 ms, at least five seconds, until the streamed reply
        // has been delivered.
        for (int i = 0; i < 500 && received.isEmpty(); i++) {
            settle();
            Thread.sleep(10);
        }

        // 5 is the same status the history test waits for before it reads.
        assertEquals(5, message.getMsgStatus());
        assertTrue(message.getMsgId() > 0);
        // Exactly one of each: the scripted list's two items arrive through the two different
        // listeners.
        assertEquals(1, chunks.size());
        assertEquals(1, received.size());
        assertEquals("{\"finish\":true}", ((TextMessage) received.get(0)).c);
        // The reply's session was copied from the sent message, so it equals the session made
        // current in signIn.
        assertEquals(session, SessionId.from(received.get(0)));
        // The 10 equals the third argument given to SessionId.e in signIn.
        assertNotNull(DBProxy.getInstance().messageDBProxy.getMessageByUuid(10, message.getMsgUuid()));
        assertNotNull(DBProxy.getInstance().sessionDBProxy.getSession(session));
    }

    @Test
    public void emptyTextIsNotSent() {
        TextMessage message = text("");
        // Empty text gives 10001 instead of 0, and after the looper settles the message still has
        // no id and no stored row.
        assertEquals(10001, IMUIManager.v().A(message, false));
        settle();
        assertEquals(0, message.getMsgId());
        assertNull(DBProxy.getInstance().messageDBProxy.getMessageByUuid(10, message.getMsgUuid()));
    }

    @Test
    public void historyIsReadFromTheDatabaseThenPulledFromTheServer() throws Exception {
        TextMessage first = text("one");
        TextMessage second = text("two");
        IMUIManager.v().A(first, false);
        IMUIManager.v().A(second, false);
        // sending stores on the IM worker threads: wait (bounded) until both are acknowledged
        for (int i = 0; i < 500 && (first.getMsgStatus() != 5 || second.getMsgStatus() != 5); i++) {
            settle();
            Thread.sleep(10); // real time: Robolectric's SystemClock.sleep only moves its own clock
        }

        // the stored rows are written on the database thread: query again (bounded) until they are read
        // (each query answers into its own list: a late answer to an earlier query is not counted twice)
        List<IMMessage> local = new ArrayList<>();
        for (int i = 0; i < 50 && local.size() < 2; i++) {
            List<IMMessage> answer = Collections.synchronizedList(new ArrayList<>());
            IMClient.L().Q(session, Long.MAX_VALUE, 0, 30, answer::addAll);
            for (int j = 0; j < 400 && answer.isEmpty(); j++) {
                settle();
                Thread.sleep(5);
            }
            // Only the latest query's answer counts; it is copied out so that a later answer can't
            // change it.
            local = new ArrayList<>(answer);
        }
        assertEquals(2, local.size());
        // The list starts with the later message, "two".
        assertEquals("two", ((TextMessage) local.get(0)).c);

        List<IMMessage> pulled = new ArrayList<>();
        boolean[] more = {true};
        // Asked from the second message's id, the pull must return only the first message and
        // report no more. The asserts follow with no wait, so the callback has to answer before
        // this call returns.
        IMClient.L().e0(session, second.getMsgId(), 0, 30, new HistoryController.HistoryMessageCallback() {
            @Override
            public void onSuccess(SessionId sessionId, List<IMMessage> messages, boolean hasMore) {
                pulled.addAll(messages);
                more[0] = hasMore;
            }

            @Override
            public void onFailure(int code, String reason) {
            }
        });
        assertEquals(1, pulled.size());
        assertEquals(first.getMsgUuid(), pulled.get(0).getMsgUuid());
        assertFalse(more[0]);
    }

    @Test
    public void deletedConversationLeavesTheSessionTableAndItsMessagesGo() throws Exception {
        TextMessage message = text("bye");
        IMUIManager.v().A(message, false);
        // A single settle with no sleep: the session row has to exist by now.
        settle();
        assertNotNull(DBProxy.getInstance().sessionDBProxy.getSession(session));

        final boolean[] done = {false};
        // The cast holds only while the object that w().a() returns is a SessionProcessor.
        SessionProcessor processor = (SessionProcessor) IMClient.L().w().a();
        processor.o(session, new Callback<Void>() {
            @Override
            public void onSuccess(Void result) {
                done[0] = true;
            }

            @Override
            public void onFailure(int code, String reason) {
            }
        });
        // Up to 100 sleeps of 10 ms, about a second. There is no settle here, so this wait works
        // only if the callback runs off the main looper.
        for (int i = 0; i < 100 && !done[0]; i++) {
            Thread.sleep(10);
        }
        assertTrue(done[0]);
        // Both the session row and the message sent in this test are gone afterwards.
        assertNull(DBProxy.getInstance().sessionDBProxy.getSession(session));
        assertNull(DBProxy.getInstance().messageDBProxy.getMessageByUuid(10, message.getMsgUuid()));
    }
}
