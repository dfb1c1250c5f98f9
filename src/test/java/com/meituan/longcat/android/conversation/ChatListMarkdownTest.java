/*
 * Renders one finished markdown reply through ChatListAdapter in a RecyclerView laid out at a
 * fixed size. The test then looks inside the reply holder's own content list. It needs a
 * CodeBlockViewHolder row whose text is exactly the fenced code line, and text views holding the
 * lead paragraph and the table's header and cell values. The storage context comes from
 * DrawerChatListTest's helper, and a listener that ignores every event fills the adapter's
 * required callback.
 */
package com.meituan.longcat.android.conversation;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.meituan.longcat.android.common.markdown.CodeBlockViewHolder;
import com.meituan.longcat.android.conversation.callback.OnItemEventListener;
import com.meituan.longcat.android.conversation.pojo.ImageInfo;
import com.meituan.longcat.android.conversation.pojo.SearchResult;
import com.meituan.longcat.android.conversation.pojo.UIMessageTypeEnum;
import com.meituan.longcat.android.conversation.pojo.UIStateEnum;
import com.meituan.longcat.android.conversation.pojo.UITextMessage;
import com.meituan.longcat.android.conversation.viewholder.ReceiveMessageViewHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/** A markdown reply in the chat list: its table and its code block get rows of their own. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ChatListMarkdownTest {

    /**
     * Every callback is empty; the adapter needs a listener, but the test checks no events.
     */
    static final OnItemEventListener NO_EVENTS = new OnItemEventListener() {
        @Override public void onImageEditClick(ImageInfo imageInfo) { }
        @Override public void onItemLongClick(View view, UITextMessage message, int i, int i2, int i3, UIMessageTypeEnum type, boolean z) { }
        @Override public void onLinkListClick(SearchResult searchResult) { }
        @Override public void onRegenerateIconClick(View view, UITextMessage message) { }
        @Override public void onMessageItemClick(View view, String url, int type, int position) { }
    };

    @Test
    public void tableAndCodeBlockOfAReplyAreRendered() {
        // Must run before the adapter is built so the app's storage has a context.
        DrawerChatListTest.useTestApplication();
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        LinearLayoutManager layout = new LinearLayoutManager(activity);
        ChatListAdapter adapter = new ChatListAdapter(activity, layout, null, NO_EVENTS);
        UITextMessage reply = new UITextMessage();
        reply.setType(UIMessageTypeEnum.RECEIVE_TEXT);
        reply.setState(UIStateEnum.PRINT_DONE);
        reply.setHistory(true);
        // A paragraph, a two-column table with one data row, and a fenced java block of one line,
        // so each kind of markdown row can be checked.
        reply.setContent("Results:\n\n| Name | Born |\n| --- | --- |\n| Ada | 1815 |\n\n```java\nint answer = 42;\n```\n");
        // the footer stays last
        adapter.messageList.add(0, reply);

        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(layout);
        list.setAdapter(adapter);
        activity.setContentView(list);
        // Measuring and laying out by hand at 1080 by 4000 makes the list create and bind its
        // rows, so holders exist to inspect.
        ShadowLooper.idleMainLooper();
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);

        // Position 0 is the reply, since it was inserted ahead of the footer.
        ReceiveMessageViewHolder holder = (ReceiveMessageViewHolder) list.findViewHolderForAdapterPosition(0);
        RecyclerView content = holder.contentList;
        boolean codeRow = false;
        for (int i = 0; i < content.getChildCount(); i++) {
            RecyclerView.ViewHolder row = content.getChildViewHolder(content.getChildAt(i));
            // Matches only when the code row's text equals the bare code line, without the fence
            // or the language tag.
            codeRow |= row instanceof CodeBlockViewHolder
                    && ((CodeBlockViewHolder) row).content.getText().toString().equals("int answer = 42;");
        }
        assertTrue(codeRow);
        List<String> texts = new ArrayList<>();
        collectTexts(content, texts);
        // The collected texts are the assertion message, so a failure shows what was rendered.
        assertTrue(texts.toString(), texts.contains("Name") && texts.contains("Ada") && texts.contains("1815"));
        assertTrue(texts.toString(), texts.contains("Results:"));
    }

    /**
     * Walks the view tree depth-first and adds each TextView's trimmed text as its own entry, so
     * each table cell is a separate string that contains() can match exactly. Views that are
     * neither text nor groups add nothing.
     */
    static void collectTexts(View view, List<String> out) {
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString().trim());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
