/*
 * Robolectric test of how the conversation screen reacts to events posted on PublishCenter.
 * publish wraps an action and text in the payload under ACTION, then idles the host. The test
 * checks four cases: a sendText is sent and answered, a prepareText only fills the input box, and
 * a hot-topic event sends its title. A sendText posted while a web page launched from the
 * conversation is in front still gets answered. Server and cold-start preferences are reset after
 * each test.
 */
package com.meituan.longcat.android;

import static org.junit.Assert.assertEquals;

import android.net.Uri;
import android.widget.EditText;

import com.meituan.longcat.android.conversation.ConversationActivity;
import com.meituan.longcat.android.conversation.pojo.UIMessageTypeEnum;
import com.meituan.longcat.android.conversation.pojo.UITextMessage;
import com.meituan.longcat.android.splash.ColdStartSP;
import com.sankuai.titans.protocol.utils.PublishCenter;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


import apiserver.LongcatApiServer;

/**
 * The home operation view's page publishes to the conversation screen: send a text, prepare a text, pick a hot topic;
 * and a text published while another page is in front.
 */
@RunWith(RobolectricTestRunner.class)
public class ConversationHomeOperationTest {
    private static final String ACTION = "com.meituan.longcat.operate.action";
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

    /** What the page publishes for a tap on an operation card. */
    private static void publish(String action, String text) throws Exception {
        // The card's action sits in data.action and its text under data.extra.text, while the
        // outer object repeats ACTION as its own action.
        JSONObject data = new JSONObject().put("action", action).put("extra", new JSONObject().put("text", text));
        PublishCenter.getInstance().publish(ACTION, new JSONObject().put("action", ACTION).put("data", data));
        AndroidHost.idle();
    }

    private String reply() {
        UITextMessage last = AndroidHost.lastRow(conversation, UIMessageTypeEnum.RECEIVE_TEXT);
        return last == null ? null : last.getContent();
    }

    @Test
    public void publishedTextsAndHotTopicsAreAnsweredAndPrepareTextFillsTheInput() throws Exception {
        publish("sendText", "What is new today?");
        AndroidHost.await(() -> "You said: What is new today?".equals(reply()));
        assertEquals("You said: What is new today?", reply());

        publish("prepareText", "Plan a weekend trip");
        // No await here: the text must already be in et_input_text after publish's idle.
        assertEquals("Plan a weekend trip", ((EditText) conversation.findViewById(R.id.et_input_text)).getText().toString());

        String topic = "com.meituan.longcat.operate.hot.topic";
        // A hot topic has its own action and a flat data object; the expected reply shows its
        // title is what gets sent.
        PublishCenter.getInstance().publish(topic, new JSONObject().put("action", topic)
                .put("data", new JSONObject().put("id", 1).put("title", "Trip plans").put("isDeepResearch", false)));
        AndroidHost.await(() -> "You said: Trip plans".equals(reply()));
        assertEquals("You said: Trip plans", reply());

        // published while a web page opened from the conversation is in front: handed on once the conversation is ready
        conversation.onOpenActionUrl("longcat://web?url=" + Uri.encode("https://open-portal.example/platform/apph5.html/topics"));
        AndroidHost.launch(AndroidHost.nextStarted());
        publish("sendText", "And tomorrow?");
        AndroidHost.await(() -> "You said: And tomorrow?".equals(reply()));
        assertEquals("You said: And tomorrow?", reply());
    }
}
