/*
 * Robolectric layout test on a 360×780 dp xxhdpi screen with native graphics, so views get real
 * sizes and screen positions. After one exchange it compares screen rectangles from onScreen. The
 * title bar, chat list and input panel must stack without overlap inside the window, and both rows
 * must sit within the list. The quick options must share one bottom edge and the overlay views
 * must be hidden. The settings page must then show the version. find walks the view tree
 * depth-first for the first matching text view.
 */
package com.meituan.longcat.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meituan.longcat.android.conversation.ConversationActivity;
import com.meituan.longcat.android.conversation.ViewHolderPoolManager;
import com.meituan.longcat.android.conversation.pojo.UIMessageTypeEnum;
import com.meituan.longcat.android.conversation.pojo.UITextMessage;
import com.meituan.longcat.android.splash.ColdStartSP;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import apiserver.LongcatApiServer;

/** The conversation screen at phone size after one exchange: bars in order, both rows readable, nothing covering them. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp-xxhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ConversationPhoneScreenTest {
    private LongcatApiServer server;

    @Before
    public void startServer() throws Exception {
        server = LongcatApiServer.start("agi.example");
    }

    @After
    public void tearDown() {
        server.stop();
        ColdStartSP.preferences.edit().clear().commit();
        // Dropping the view holder pool keeps rows made for this activity out of the next test's
        // screen.
        ViewHolderPoolManager.instance = null;
    }

    @Test
    public void oneExchangeReadsTopToBottomAndSettingsShowsTheVersion() throws Exception {
        ConversationActivity conversation = AndroidHost.inNewConversation();
        AndroidHost.send(conversation, "Plan a picnic for four people");
        // Waits for reply text and for a shown view holding it, so that view can be measured.
        AndroidHost.await(() -> reply(conversation) != null && !reply(conversation).isEmpty() && shown(conversation, reply(conversation)) != null);

        Rect title = onScreen(conversation.findViewById(R.id.title_bar));
        Rect list = onScreen(conversation.findViewById(R.id.rv_chat_list));
        Rect panel = onScreen(conversation.findViewById(R.id.inputPanelView));
        // Edges may touch but not overlap: each bar ends at or above the next one's top, and the
        // panel ends within the window.
        assertTrue(title.bottom <= list.top && list.bottom <= panel.top && panel.bottom <= screen(conversation).bottom);
        for (String row : new String[] {"Plan a picnic for four people", reply(conversation)}) {
            Rect rect = onScreen(shown(conversation, row));
            // The row text is the assertion message, naming which row fell outside the list.
            assertTrue(row, rect.top >= list.top && rect.bottom <= list.bottom);
        }
        ViewGroup options = conversation.findViewById(R.id.ll_quick_option_layout);
        assertTrue(options.getChildCount() > 1);
        for (int i = 0; i < options.getChildCount(); i++) {
            // Every option's bottom must equal the first one's, so the options line up; the child
            // count check above makes this compare at least two.
            assertEquals(options.getChildAt(0).getBottom(), options.getChildAt(i).getBottom());
        }
        for (int id : new int[] {R.id.voice_input_container, R.id.mask, R.id.full_screen_overlay, R.id.bottom_menu_container}) {
            assertFalse(conversation.findViewById(id).isShown());
        }

        TextView version = AndroidHost.openSettings(conversation).findViewById(R.id.tv_version);
        assertEquals("Version : 1.10.8", version.getText().toString());
    }

    private static String reply(ConversationActivity conversation) {
        UITextMessage row = AndroidHost.lastRow(conversation, UIMessageTypeEnum.RECEIVE_TEXT);
        return row == null ? null : row.getContent();
    }

    private static Rect screen(ConversationActivity conversation) {
        return onScreen(conversation.getWindow().getDecorView());
    }

    private static Rect onScreen(View view) {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        // getLocationOnScreen gives the top-left corner; width and height give the other edges.
        return new Rect(at[0], at[1], at[0] + view.getWidth(), at[1] + view.getHeight());
    }

    /** The shown text view in the chat list whose text holds TEXT, or null. */
    private static TextView shown(ConversationActivity conversation, String text) {
        return find(conversation.findViewById(R.id.rv_chat_list), text);
    }

    private static TextView find(View view, String text) {
        // isShown and a positive height skip hidden or unlaid copies of a row; contains allows a
        // match inside longer text.
        if (view instanceof TextView && view.isShown() && view.getHeight() > 0
                && ((TextView) view).getText().toString().contains(text)) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
