/*
 * Fills DrawerChatListAdapter with three session titles, lays the list out at a fixed size and
 * checks each row's title and the click on a row. The titles cover a short one, one past twenty
 * characters that shows cut short, and an empty one that shows a placeholder. Before that the test
 * stores "s2" as the conversation id in CIPStorageUtil, through the test application wired in by
 * useTestApplication. ChatListMarkdownTest calls that helper too.
 */
package com.meituan.longcat.android.conversation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.content.ContextWrapper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.meituan.longcat.android.MainApplication;
import com.meituan.longcat.android.R;
import com.meituan.longcat.android.net.models.conversation.SessionTitleModel;
import com.meituan.longcat.android.utils.CIPStorageUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;

/** The drawer's conversation list, filled from the session titles the server sends. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DrawerChatListTest {

    /**
     * Builds a session title model with only a sid and a title set.
     */
    static SessionTitleModel session(String sid, String title) {
        SessionTitleModel model = new SessionTitleModel();
        model.setSid(sid);
        model.setTitle(title);
        return model;
    }

    /** The app's storage reads its context from MainApplication; here it is the test's application. */
    static void useTestApplication() {
        // The new MainApplication is never attached, so its base context is set by reflection; its
        // Context calls then go to the Robolectric application. It is stored in the static
        // instance afterwards, where the storage reads it.
        MainApplication app = new MainApplication();
        ReflectionHelpers.setField(ContextWrapper.class, app, "mBase", RuntimeEnvironment.getApplication());
        MainApplication.instance = app;
    }

    @Test
    public void sessionTitlesBecomeRowsThatOpenTheirConversation() {
        useTestApplication();
        Application context = RuntimeEnvironment.getApplication();
        // Stores "s2", the long-titled session, as the conversation id under "conversationId"
        // before the adapter is built.
        CIPStorageUtil.getInstance().setString("conversationId", "s2");
        SessionTitleModel longTitle = session("s2", "A title that runs well past twenty characters");
        DrawerChatListAdapter adapter = new DrawerChatListAdapter(context, new ArrayList<>(Arrays.asList(
                session("s1", "Weekend plans"), longTitle, session("s3", ""))));
        SessionTitleModel[] clicked = new SessionTitleModel[1];
        // The listener field is set directly and keeps the session handed to it.
        adapter.clickListener = chat -> clicked[0] = chat;

        RecyclerView list = new RecyclerView(context);
        list.setLayoutManager(new LinearLayoutManager(context));
        list.setAdapter(adapter);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        // Measuring and laying out at 1080 by 1920 creates every row, the footer included, so
        // getChildAt can reach each one.
        list.layout(0, 0, 1080, 1920);
        ShadowLooper.idleMainLooper();

        // three sessions and the load-more footer
        assertEquals(4, list.getChildCount());
        assertEquals("Weekend plans", title(list.getChildAt(0)));
        // The first twenty characters, "A title that runs we", are kept and "..." is appended.
        assertEquals("A title that runs we...", title(list.getChildAt(1)));
        // An empty title shows the placeholder string instead of a blank row.
        assertEquals(context.getString(R.string.session_title_is_null_placeholder), title(list.getChildAt(2)));

        list.getChildAt(1).performClick();
        // The click hands over the very model object from the list, not a copy.
        assertSame(longTitle, clicked[0]);
    }

    /**
     * Reads the row's tv_chat_title text; it is only used on session rows, not the footer.
     */
    static String title(View row) {
        return ((TextView) row.findViewById(R.id.tv_chat_title)).getText().toString();
    }
}
