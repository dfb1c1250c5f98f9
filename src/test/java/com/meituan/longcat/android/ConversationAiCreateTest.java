/*
 * Drives AI image creation in a signed-in conversation backed by a local API server. Each test
 * opens the AI-creator quick option, taps one of its picker widgets, and then plays the picker
 * page's part: it pauses the conversation, publishes the choice on the "longcat-aicreate" topic,
 * and resumes. The widget must then show the choice, and the sent text must come back from the
 * server's echo with the app's prefix and the choice's suffix. The server and the conversation are
 * made fresh for each test, and tearDown stops the server and clears the cold-start preferences.
 */
package com.meituan.longcat.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.ActivityThread;
import android.app.Instrumentation;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.longcat.android.conversation.ConversationActivity;
import com.meituan.longcat.android.conversation.IconTextWidget;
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

/** AI image creation: chosen from the quick option bar, a ratio picked on the MRN picker page, a text sent and answered. */
@RunWith(RobolectricTestRunner.class)
public class ConversationAiCreateTest {
    private LongcatApiServer server;
    private ConversationActivity conversation;

    @Before
    public void signedInConversation() throws Exception {
        // Started before the conversation opens and stopped in tearDown, so every test has its own
        // server.
        server = LongcatApiServer.start("agi.example");
        conversation = AndroidHost.inNewConversation();
    }

    @After
    public void tearDown() {
        server.stop();
        ColdStartSP.preferences.edit().clear().commit();
    }

    /** The shown quick option widget labelled TEXT under VIEW, or null. */
    private static IconTextWidget option(View view, String text) {
        // Depth-first search in child order that returns the first shown widget whose label equals
        // the text exactly; hidden widgets never match, so a bar that is laid out but not shown
        // gives null.
        if (view instanceof IconTextWidget && view.isShown() && text.equals(String.valueOf(((IconTextWidget) view).textView.getText()))) {
            return (IconTextWidget) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                IconTextWidget found = option(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private String reply() {
        // Reads the newest received-text row; null until the server's answer has arrived, which is
        // why callers poll it.
        UITextMessage last = AndroidHost.lastRow(conversation, UIMessageTypeEnum.RECEIVE_TEXT);
        return last == null ? null : last.getContent();
    }

    /** Opens the AI creator's option, taps the widget with that id: its picker (a transparent MRN page) opens over the conversation, publishes the choice and closes. */
    private IconTextWidget pick(int widget, JSONObject choice) throws Exception {
        // If no shown option carries the AI-creator label, option returns null and this click
        // throws, failing the test at its first step.
        option(conversation.findViewById(R.id.quick_option_bar), conversation.getString(R.string.ai_creator)).rootLayout.performClick();
        AndroidHost.idle();
        IconTextWidget picker = conversation.findViewById(widget);
        assertTrue(picker.isShown());
        picker.rootLayout.performClick();
        AndroidHost.idle();
        // Pause, publish, resume follows the order a real picker page causes: the conversation is
        // covered while the choice is published, and it comes back when the page closes.
        Instrumentation android = ActivityThread.currentActivityThread().getInstrumentation();
        android.callActivityOnPause(conversation);
        PublishCenter.getInstance().publish("longcat-aicreate", new JSONObject()
                .put("action", "longcat-aicreate")
                .put("data", choice));
        android.callActivityOnResume(conversation);
        AndroidHost.idle();
        return picker;
    }

    @Test
    public void ratioPickedOnThePickerPageGoesWithThePrefixedText() throws Exception {
        // The picker's choice nests the ratio under "ratio" twice, as the outer key and inside the
        // inner object; the widget then shows it as "比例:16:9".
        IconTextWidget ratio = pick(R.id.itw_ratio, new JSONObject().put("ratio", new JSONObject().put("ratio", "16:9")));
        assertEquals("比例:16:9", String.valueOf(ratio.textView.getText()));

        AndroidHost.send(conversation, "a cat");
        // The echoed reply is the prefix the app adds, then the typed text, then the ratio suffix.
        String expected = "You said: 帮我生成图片：a cat 比例为:16:9";
        AndroidHost.await(() -> expected.equals(reply()));
        // Checked again after the wait so a mismatch reports both strings.
        assertEquals(expected, reply());
    }

    @Test
    public void playModePickedOnItsPageGoesWithTheSentText() throws Exception {
        // The play-mode choice carries id, title and prompt; the title becomes the widget's label,
        // and the prompt is appended after the typed text in the sent message.
        IconTextWidget playMode = pick(R.id.itw_play_mode, new JSONObject().put("playing",
                new JSONObject().put("id", "7").put("title", "Watercolour").put("prompt", "as a watercolour painting")));
        assertEquals("Watercolour", String.valueOf(playMode.textView.getText()));

        AndroidHost.send(conversation, "a fox reading a map");
        String expected = "You said: 帮我生成图片：a fox reading a map as a watercolour painting";
        AndroidHost.await(() -> expected.equals(reply()));
        assertEquals(expected, reply());
    }
}
