/*
 * Sends a markdown reply through a local echo server and finds the nested row that renders its
 * code block or table inside the last reply's content list. Tapping the expand button or the table
 * must start the matching full-screen viewer, which the test launches and whose texts must include
 * the content. tearDown stops the server, clears the cold-start preferences and drops the shared
 * holder pool.
 */
package com.meituan.longcat.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.meituan.longcat.android.common.markdown.CodeBlockViewHolder;
import com.meituan.longcat.android.conversation.CodeViewerActivity;
import com.meituan.longcat.android.conversation.TableViewerActivity;
import com.meituan.longcat.android.conversation.ConversationActivity;
import com.meituan.longcat.android.conversation.ViewHolderPoolManager;
import com.meituan.longcat.android.conversation.pojo.UIMessageTypeEnum;
import com.meituan.longcat.android.conversation.pojo.UITextMessage;
import com.meituan.longcat.android.conversation.viewholder.ReceiveMessageViewHolder;
import com.meituan.longcat.android.splash.ColdStartSP;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import apiserver.LongcatApiServer;
import io.noties.markwon.recycler.table.TableEntry;

/** A reply holding a code block or a table: its expand button or a tap on the table opens the full-screen viewer showing it. */
@RunWith(RobolectricTestRunner.class)
public class ConversationCodeViewerTest {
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
        // The pool is a static instance; nulling it keeps view holders from this test's screen out
        // of the next test.
        ViewHolderPoolManager.instance = null;
    }

    @Test
    public void expandingTheCodeBlockOfAReplyShowsItsCodeFullScreen() throws Exception {
        // the server's reply stream echoes the text, blank lines and all, so the reply carries its markdown
        AndroidHost.send(conversation, "Run:\n\n```java\nint answer = 42;\n```");
        // Waits until the nested code row is laid out and its expand button is visible, because
        // both are needed below.
        AndroidHost.await(() -> row(CodeBlockViewHolder.class) != null && row(CodeBlockViewHolder.class).btnExpand.isShown());

        CodeBlockViewHolder code = row(CodeBlockViewHolder.class);
        // The row shows only the code body, without the fence or the language tag.
        assertEquals("int answer = 42;", code.content.getText().toString());
        assertTrue(code.btnExpand.isShown());
        code.btnExpand.performClick();
        AndroidHost.idle();

        Intent started = AndroidHost.nextStarted();
        assertEquals(CodeViewerActivity.class.getName(), started.getComponent().getClassName());
        Activity viewer = AndroidHost.launch(started);
        assertTrue(AndroidHost.texts(viewer).toString(), AndroidHost.texts(viewer).contains("int answer = 42;"));
    }

    @Test
    public void tappingATableOfAReplyShowsItFullScreen() throws Exception {
        // A two-column table with one data row; the viewer must show the header cell "Days" and
        // both data cells.
        AndroidHost.send(conversation, "rain:\n\n| City | Days |\n|---|---|\n| Paris | 12 |\n");
        AndroidHost.await(() -> row(TableEntry.Holder.class) != null);
        row(TableEntry.Holder.class).itemView.performClick();
        AndroidHost.idle();

        Intent started = AndroidHost.nextStarted();
        assertEquals(TableViewerActivity.class.getName(), started.getComponent().getClassName());
        List<String> shown = AndroidHost.texts(AndroidHost.launch(started));
        assertTrue(shown.toString(), shown.containsAll(List.of("Days", "Paris", "12")));
    }

    /** The row of that type in the last reply, once it is laid out in the chat list, or null. */
    private <T> T row(Class<T> type) {
        // Walks from the end so that only the newest received reply is examined.
        List<UITextMessage> rows = conversation.getChatListAdapter().messageList;
        for (int i = rows.size() - 1; i >= 0; i--) {
            if (rows.get(i).getType() != UIMessageTypeEnum.RECEIVE_TEXT) {
                continue;
            }
            // Null when the reply is not laid out yet, so row returns null and callers keep
            // polling.
            RecyclerView.ViewHolder holder = conversation.chatListView.findViewHolderForAdapterPosition(i);
            if (!(holder instanceof ReceiveMessageViewHolder)) {
                return null;
            }
            RecyclerView content = ((ReceiveMessageViewHolder) holder).contentList;
            // Only attached child rows of the inner list are searched; a row scrolled out of view
            // is not found.
            for (int j = 0; j < content.getChildCount(); j++) {
                RecyclerView.ViewHolder row = content.getChildViewHolder(content.getChildAt(j));
                if (type.isInstance(row)) {
                    return type.cast(row);
                }
            }
            return null;
        }
        return null;
    }
}
