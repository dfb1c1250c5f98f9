/*
 * Robolectric tests that drive the drawer's conversation list against a LongcatApiServer started
 * for each test, with a fresh conversation screen opened before each. The helpers build on one
 * another: sendAndAwaitReply sends a text and waits for the echoed reply row, and
 * openDrawerShowing taps the menu button. It then draws frames through drawUntil until the drawer
 * is open and rows() finds the wanted title. The tests then click, long-press or confirm dialogs
 * on those rows. After each test the server stops and the ColdStartSP preferences are cleared, so
 * the next test starts from empty cold-start state.
 */
package com.meituan.longcat.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.meituan.longcat.android.conversation.ConversationActivity;
import com.meituan.longcat.android.conversation.DrawerChatListAdapter;
import com.meituan.longcat.android.conversation.RenameConversationFragment;
import com.meituan.longcat.android.conversation.pojo.UIMessageTypeEnum;
import com.meituan.longcat.android.conversation.pojo.UITextMessage;
import com.meituan.longcat.android.net.models.conversation.SessionTitleModel;
import com.meituan.longcat.android.splash.ColdStartSP;
import com.meituan.longcat.android.utils.CIPStorageUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import apiserver.LongcatApiServer;

/** The drawer's conversation list: filled from the server as it opens, a tap reopens a conversation, a long press renames or deletes one. */
@RunWith(RobolectricTestRunner.class)
public class ConversationDrawerTest {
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
        // commit writes synchronously, unlike apply, so the next test's setup already sees the
        // cleared preferences.
        ColdStartSP.preferences.edit().clear().commit();
    }

    private String reply() {
        UITextMessage reply = AndroidHost.lastRow(conversation, UIMessageTypeEnum.RECEIVE_TEXT);
        // Returns null while no received text row exists, so the await conditions below can
        // compare with equals without their own null check.
        return reply == null ? null : reply.getContent();
    }

    private void sendAndAwaitReply(String text) throws InterruptedException {
        AndroidHost.send(conversation, text);
        // The wait ends only when the newest received row reads "You said: " plus the text; for
        // "hello" that is "You said: hello".
        AndroidHost.await(() -> ("You said: " + text).equals(reply()));
    }

    /** Draws frames (16 ms each, at most about six seconds) until DONE holds, as the screen does while the drawer slides. */
    private void drawUntil(BooleanSupplier done) throws InterruptedException {
        View root = conversation.getWindow().getDecorView();
        // Math.max(1, ...) keeps the bitmap at least 1×1 because createBitmap rejects a zero width
        // or height, which the decor view can have before its first layout.
        Canvas canvas = new Canvas(Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888));
        // At most 300 frames: 300 × 16 ms = 4.8 s of looper time plus 300 × 5 ms = 1.5 s of real
        // sleep. The loop stops early once DONE holds, and returns quietly if it never does,
        // leaving the caller's assertion to fail.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            // Drawing the decor view lets draw-driven work such as the drawer's slide progress;
            // idleFor then moves the main looper's clock on by one frame.
            root.draw(canvas);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            // The short real sleep gives background threads time to post their results back to the
            // main looper.
            Thread.sleep(5);
        }
    }

    /** The shown rows of the drawer's list by title, top first. */
    private Map<String, View> rows() {
        // LinkedHashMap keeps insertion order, so the first key is the top row; a repeated title
        // keeps its first position but maps to the later row's view.
        Map<String, View> rows = new LinkedHashMap<>();
        ViewGroup list = conversation.findViewById(R.id.rv_conversation_list);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.tv_chat_title);
            // Children without a title view, and titles that are not shown, are skipped.
            if (title != null && title.isShown()) {
                rows.put(String.valueOf(title.getText()), list.getChildAt(i));
            }
        }
        return rows;
    }

    /** The menu button opens the drawer, which asks the server for the conversation titles. */
    private void openDrawerShowing(String title) throws InterruptedException {
        AndroidHost.tap(conversation, "img_left");
        // Both conditions are needed because the drawer can be open before the server's titles
        // have filled the list.
        drawUntil(() -> conversation.drawerLayout.isDrawerOpen(Gravity.START) && rows().containsKey(title));
    }

    @Test
    public void drawerListsTheServersConversationsATapReopensOneAndADeletedOneStaysGone() throws Exception {
        // The first conversation's id, read before anything is sent, is compared with the stored
        // id later to tell when the conversation has switched.
        String first = CIPStorageUtil.getInstance().getString("conversationId", null);
        sendAndAwaitReply("hello");
        openDrawerShowing("hello");
        assertTrue(rows().containsKey("hello"));

        // a new chat from the drawer: it shows on top the next time the drawer opens
        AndroidHost.tap(conversation, "bt_create_new_chat");
        // The new chat counts as created once the stored conversationId differs from the first
        // one.
        AndroidHost.await(() -> !first.equals(CIPStorageUtil.getInstance().getString("conversationId", null)));
        sendAndAwaitReply("weekend plans");
        openDrawerShowing("weekend plans");
        assertEquals("weekend plans", rows().keySet().iterator().next());

        // Clicking the "hello" row must bring back both the first conversation's stored id and its
        // reply from history.
        rows().get("hello").performClick();
        AndroidHost.await(() -> "You said: hello".equals(reply()));
        assertEquals(first, CIPStorageUtil.getInstance().getString("conversationId", null));
        assertEquals("You said: hello", reply());

        // a long press deletes a conversation: it stays gone when the menu button pulls the titles again
        openDrawerShowing("weekend plans");
        rows().get("weekend plans").performLongClick();
        AndroidHost.tap(conversation, "bt_delete");
        // The delete confirmation is the fragment tagged "DeleteConversationConfirmDialog"; its
        // confirm button is clicked on its view.
        conversation.getSupportFragmentManager().findFragmentByTag("DeleteConversationConfirmDialog")
                .getView().findViewById(R.id.btn_confirm).performClick();
        drawUntil(() -> !rows().containsKey("weekend plans"));
        // The adapter's sessions list is kept by reference. The menu tap refetches titles, and the
        // wait needs a different list object whose size matches the shown rows, so the final
        // asserts don't read the list from before the refresh.
        DrawerChatListAdapter adapter = conversation.getDrawerView().getDrawerChatListAdapter();
        List<SessionTitleModel> shown = adapter.sessions;
        AndroidHost.tap(conversation, "img_left");
        drawUntil(() -> adapter.sessions != shown && rows().size() == adapter.sessions.size());
        assertTrue(rows().containsKey("hello"));
        assertFalse(rows().containsKey("weekend plans"));
    }

    @Test
    public void aDeleteSheetThatTheSystemRecreatesStillDeletes() throws Exception {
        sendAndAwaitReply("hello");
        openDrawerShowing("hello");
        rows().get("hello").performLongClick();
        AndroidHost.tap(conversation, "bt_delete");

        // the system re-creates the shown sheet from its saved state, as after a rotation
        FragmentManager fragments = conversation.getSupportFragmentManager();
        DialogFragment shown = (DialogFragment) fragments.findFragmentByTag("DeleteConversationConfirmDialog");
        // The sheet's state is saved, the sheet removed, and a new instance of the same class made
        // through the fragment factory. That instance starts from only that saved state, as after
        // a rotation.
        Fragment.SavedState state = fragments.saveFragmentInstanceState(shown);
        // commitNow removes the original synchronously, so the tag is free before the new sheet is
        // shown under it.
        fragments.beginTransaction().remove(shown).commitNow();
        DialogFragment sheet = (DialogFragment) fragments.getFragmentFactory()
                .instantiate(conversation.getClassLoader(), shown.getClass().getName());
        sheet.setInitialSavedState(state);
        // showNow attaches the sheet at once, so getView is non-null on the next line.
        sheet.showNow(fragments, "DeleteConversationConfirmDialog");
        sheet.getView().findViewById(R.id.btn_confirm).performClick();
        drawUntil(() -> !rows().containsKey("hello"));
        assertFalse(rows().containsKey("hello"));
    }

    @Test
    public void longPressOnARowRenamesItsConversation() throws Exception {
        sendAndAwaitReply("hello");
        openDrawerShowing("hello");
        rows().get("hello").performLongClick();
        AndroidHost.tap(conversation, "bt_rename");

        RenameConversationFragment dialog = (RenameConversationFragment) conversation.getSupportFragmentManager()
                .findFragmentByTag("RenameConversationConfirmDialog");
        // The rename dialog exposes its edit text, so the new name is typed directly rather than
        // through a keyboard.
        dialog.nameEditText.setText("Trip plans");
        dialog.getView().findViewById(R.id.btn_confirm).performClick();
        // The wait ends when the renamed title shows; the old title must then be gone as well.
        drawUntil(() -> rows().containsKey("Trip plans"));
        assertTrue(rows().containsKey("Trip plans"));
        assertFalse(rows().containsKey("hello"));
    }
}
