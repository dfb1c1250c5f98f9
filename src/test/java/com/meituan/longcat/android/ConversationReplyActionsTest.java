/*
 * Robolectric tests of the controls on a received reply: regenerating it as a simpler answer,
 * opening its web sources, and picking a better answer reported when the user moves on.
 * sendAndAwaitReply sends a text and waits for the reply's ReceiveMessageViewHolder to show the
 * expected content and its regenerate button. replyRow finds that holder from the newest
 * RECEIVE_TEXT message. serverReplies replaces ConnectManager.replyStream to script the IM
 * messages after a send. The server's answerRequests map holds the bodies the app posted, keyed by
 * name.
 */
package com.meituan.longcat.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.meituan.longcat.android.conversation.ConversationActivity;
import com.meituan.longcat.android.conversation.IMManager;
import com.meituan.longcat.android.conversation.SearchResultBottomSheetDialog;
import com.meituan.longcat.android.conversation.ViewHolderPoolManager;
import com.meituan.longcat.android.conversation.pojo.UIMessageTypeEnum;
import com.meituan.longcat.android.conversation.pojo.UITextMessage;
import com.meituan.longcat.android.conversation.viewholder.ReceiveMessageViewHolder;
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

import java.util.ArrayList;
import java.util.List;

import apiserver.LongcatApiServer;

/** The actions on an answered reply: a simpler answer, its web sources, and the better answer picked. */
@RunWith(RobolectricTestRunner.class)
public class ConversationReplyActionsTest {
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
        // the row pool is the process's: this screen's rows stay out of the next test's screen
        ViewHolderPoolManager.instance = null;
    }

    /** Sends the text from the input panel; the reply's row once it reads ANSWER and shows its controls. */
    private ReceiveMessageViewHolder sendAndAwaitReply(String text, String answer) throws Exception {
        AndroidHost.send(conversation, text);
        // Waiting for the regenerate button as well as the content keeps the tests from clicking
        // before the row's controls appear.
        AndroidHost.await(() -> replyRow() != null && answer.equals(replyRow().currentMessage.getContent())
                && replyRow().regenerateButton.isShown());
        assertEquals(answer, replyRow().currentMessage.getContent());
        return replyRow();
    }

    private ReceiveMessageViewHolder replyRow() {
        List<UITextMessage> rows = conversation.getChatListAdapter().messageList;
        for (int i = rows.size() - 1; i >= 0; i--) {
            if (rows.get(i).getType() == UIMessageTypeEnum.RECEIVE_TEXT) {
                // Only the newest received message is looked at; if its holder is unbound or of
                // another type, the result is null rather than an older row.
                RecyclerView.ViewHolder holder = conversation.chatListView.findViewHolderForAdapterPosition(i);
                return holder instanceof ReceiveMessageViewHolder ? (ReceiveMessageViewHolder) holder : null;
            }
        }
        return null;
    }

    @Test
    public void simplerAnswerFromTheRepliesMenuReplacesItWithTheServersNewAnswer() throws Exception {
        ReceiveMessageViewHolder row = sendAndAwaitReply("hello", "You said: hello");
        // The reply's msgId is read before regenerating so the request can be checked against it.
        long replyId = row.currentMessage.getMsgId();

        row.regenerateButton.performClick();
        AndroidHost.idle();
        // The regenerate button opens thinkModelPopup, whose simpler option sends the request.
        assertTrue(conversation.thinkModelPopup.isShowing());
        conversation.thinkModelPopup.getContentView().findViewById(R.id.ll_simpler_container).performClick();
        AndroidHost.await(() -> server.answerRequests.containsKey("chat-regenerate"));

        // the request names the reply by the ids the app read from it: its msgId, the user, its message number
        JsonObject sent = server.answerRequests.get("chat-regenerate").get(0);
        assertEquals(CIPStorageUtil.getInstance().getString("conversationId", null), sent.get("conversationId").getAsString());
        assertEquals(replyId, sent.get("msgId").getAsLong());
        assertEquals(42, sent.get("uid").getAsLong());
        // currentMessageId only has to be set, not equal to a given value.
        assertNotEquals(0, sent.get("currentMessageId").getAsInt());
        // Verbosity 1 is what the simpler option sends, and the server's new answer ends in "
        // (verbosity 1)".
        assertEquals(1, sent.get("verbosity").getAsInt());
        // the new answer streams in under this request's answerSync, in place of the old one
        assertEquals(IMManager.getInstance().requestId, sent.get("answerSync").getAsString());
        AndroidHost.await(() -> replyRow() != null && "You said: hello (verbosity 1)".equals(replyRow().currentMessage.getContent()));
        assertEquals("You said: hello (verbosity 1)", replyRow().currentMessage.getContent());
        // Exactly one received row remains, so the new answer replaced the old instead of being
        // added below it.
        assertEquals(1, conversation.getChatListAdapter().messageList.stream().filter(m -> m.getType() == UIMessageTypeEnum.RECEIVE_TEXT).count());
    }

    @Test
    public void linkListOfASearchedReplyListsItsSources() throws Exception {
        // A search event with two results, then a content event: the row shows only the content,
        // and the sources sit behind linkContainer.
        serverReplies("", new String[] {"{\"type\":\"search\",\"content\":{\"resultList\":[{\"title\":\"Tide tables\","
                + "\"url\":\"https://a.example/t\"},{\"title\":\"Harbour news\",\"url\":\"https://b.example/n\"}]}}",
                "{\"type\":\"content\",\"content\":\"High tide at noon\"}"});
        ReceiveMessageViewHolder row = sendAndAwaitReply("when is high tide", "High tide at noon");

        assertTrue(row.linkContainer.isShown());
        row.linkContainer.performClick();
        AndroidHost.idle();
        SearchResultBottomSheetDialog sheet = (SearchResultBottomSheetDialog) conversation.getSupportFragmentManager()
                .findFragmentByTag("SearchResultBottomSheetDialog");
        List<String> shown = new ArrayList<>();
        collect(sheet.getView(), shown);
        // already_read_link formatted with 2 must appear, matching the two results; containsAll
        // ignores order and extra texts, and the collected list is the failure message.
        assertTrue(shown.toString(), shown.containsAll(List.of(conversation.getString(R.string.already_read_link, 2), "Tide tables", "Harbour news")));
    }

    @Test
    public void pickedBetterAnswerIsReportedOnMovingOn() throws Exception {
        // after the stream the server offers a better answer to the same reply
        serverReplies(",\"possibleBetterAnswer\":true", new String[] {"{\"type\":\"content\",\"content\":\"Hi\"}"},
                ",\"betterAnswer\":true,\"criticLevel\":1,\"event\":{\"type\":\"betterAnswer\",\"content\":[{\"type\":\"content\",\"content\":\"Hello to you too\"}]}");
        long replyId = sendAndAwaitReply("hello", "Hi").currentMessage.getMsgId();
        // The better-answer control becomes clickable only after that later chunk is handled, so
        // the click waits for it.
        AndroidHost.await(() -> replyRow().betterAnswerContainer3.isClickable());
        replyRow().betterAnswerContainer3.performClick();
        AndroidHost.idle();
        assertEquals("Hello to you too", replyRow().currentMessage.getContent());

        // Tapping the title bar's right icon moves on, which must post better-answer with this
        // reply's msgId and answerIndex 2.
        conversation.titleBar.rightIcon.performClick();
        AndroidHost.await(() -> server.answerRequests.containsKey("better-answer"));
        JsonObject sent = server.answerRequests.get("better-answer").get(0);
        assertEquals(replyId, sent.get("msgId").getAsLong());
        assertEquals(2, sent.get("answerIndex").getAsInt());
    }

    /** The IM server's answer to the next text: start, a chunk per event, the end with all events, then the LATER chunks. */
    private static void serverReplies(String fields, String[] events, String... later) {
        ConnectManager.replyStream = sent -> {
            // head is an unclosed JSON object with the request's answerSync and the session id,
            // and each flow appends its own fields and closing brace. For events A and B the
            // stream is start, chunk A, chunk B, an end with events [A,B], then each later chunk.
            String head = "{\"answerSync\":\"" + IMManager.getInstance().requestId + "\",\"conversationId\":\"" + sent.getSID() + "\"";
            List<String> flows = new ArrayList<>();
            flows.add("start" + head + ",\"messageStart\":true}");
            for (String event : events) {
                flows.add(head + fields + ",\"event\":" + event + "}");
            }
            flows.add("start" + head + fields + ",\"events\":[" + String.join(",", events) + "]}");
            for (String flow : later) {
                flows.add(head + flow + "}");
            }
            List<Object> stream = new ArrayList<>();
            for (String flow : flows) {
                // Flows marked with the "start" prefix become TextMessages whose content is the
                // JSON after the prefix; all others become MsgAdditions.
                if (flow.startsWith("start")) {
                    TextMessage message = new TextMessage();
                    message.setCategory(1);
                    message.c = flow.substring("start".length());
                    message.setSessionId(SessionId.from(sent));
                    message.setDirection(2);
                    stream.add(message);
                } else {
                    MsgAddition chunk = new MsgAddition();
                    chunk.channel = sent.getChannel();
                    JsonObject data = new JsonObject();
                    // JsonObject escapes the flow, so it arrives as a single JSON string under
                    // imFlow.
                    data.addProperty("imFlow", flow);
                    chunk.additionData = data.toString();
                    stream.add(chunk);
                }
            }
            return stream;
        };
    }

    private static void collect(View view, List<String> out) {
        if (view instanceof TextView) {
            // Every TextView is collected, shown or not, with its text trimmed.
            out.add(((TextView) view).getText().toString().trim());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
