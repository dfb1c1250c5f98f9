/*
 * Drives a signed-in conversation screen against a local API server started for each test on the
 * host "agi.example". Each test first makes a conversation through the presenter with
 * newConversation, then acts through dialogs or the presenter and polls the server with
 * AndroidHost.await until the result arrives. The server is started before the screen is built, so
 * any request the screen makes at start has a server to answer it. tearDown stops the server and
 * clears the cold-start preferences, so no consent or sign-in state carries into the next test.
 */
package com.meituan.longcat.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;


import com.meituan.longcat.android.common.view.inputpanel.listener.InputPanelActionListener;
import com.meituan.longcat.android.conversation.ConversationActivity;
import com.meituan.longcat.android.conversation.FeedbackBottomSheetDialog;
import com.meituan.longcat.android.conversation.RenameConversationFragment;
import com.meituan.longcat.android.conversation.pojo.MsgFeedbackEnum;
import com.meituan.longcat.android.conversation.pojo.UITextMessage;
import com.meituan.longcat.android.net.models.conversation.SessionTitleModel;
import com.meituan.longcat.android.net.models.conversation.SessionTitlesReqModel;
import com.meituan.longcat.android.net.services.BusinessApiService;
import com.meituan.longcat.android.splash.ColdStartSP;
import com.meituan.longcat.android.utils.CIPStorageUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import apiserver.LongcatApiServer;

/** The conversation screen of a signed-in user against the local replacement of the app's API server. */
@RunWith(RobolectricTestRunner.class)
public class ConversationServerTest {
    /**
     * Started in each setup and stopped in tearDown; the feedback test reads the requests it
     * recorded.
     */
    private LongcatApiServer server;
    /**
     * The signed-in screen; every step goes through its presenter or its fragment manager.
     */
    private ConversationActivity conversation;

    @Before
    public void signedInConversation() throws Exception {
        server = LongcatApiServer.start("agi.example");
        conversation = AndroidHost.signedInConversation();
    }

    @After
    public void tearDown() {
        server.stop();
        // commit() writes synchronously, so the cleared preferences are in place before the next
        // test's setup reads them.
        ColdStartSP.preferences.edit().clear().commit();
    }

    /**
     * The create callback only reports success, so the new conversation's id is read back from the
     * "conversationId" storage key once the callback has fired.
     */
    private String newConversation() throws InterruptedException {
        // Collects the callback's value; an empty list means no answer yet.
        List<Boolean> created = new ArrayList<>();
        conversation.presenter.createNewConversation(created::add);
        AndroidHost.await(() -> !created.isEmpty());
        // Exactly one call with true; a failure or a second callback fails here.
        assertEquals(List.of(true), created);
        return CIPStorageUtil.getInstance().getString("conversationId", null);
    }

    @Test
    public void newConversationIsRenamedFromTheDrawerAndABlankNameIsRefused() throws Exception {
        String id = newConversation();
        SessionTitleModel session = new SessionTitleModel();
        session.setSid(id);
        // The session carries only the new id; no title is set on it.
        RenameConversationFragment dialog = new RenameConversationFragment(session);
        dialog.show(conversation.getSupportFragmentManager(), "RenameConversationConfirmDialog");
        // Runs the main looper so the dialog's view exists before its fields are touched.
        AndroidHost.idle();
        dialog.nameEditText.setText("   ");
        dialog.getView().findViewById(R.id.btn_confirm).performClick();
        AndroidHost.idle();
        // A whitespace-only name is refused, so the dialog is still added and has not dismissed
        // itself.
        assertTrue(dialog.isAdded());

        dialog.nameEditText.setText("Trip plans");
        dialog.getView().findViewById(R.id.btn_confirm).performClick();
        SessionTitlesReqModel page = new SessionTitlesReqModel();
        page.setLimit(20);
        // A one-element array lets the lambda keep the last fetched title for the assert below.
        String[] title = new String[1];
        // Fetches the first page of up to 20 titles again on each poll until the rename has
        // reached the server, and takes the first title listed.
        AndroidHost.await(() -> "Trip plans".equals(title[0] = BusinessApiService.getInstance().apis.sessionTitles(page)
                .toBlocking().single().data.get(0).getTitle()));
        assertEquals("Trip plans", title[0]);
        // A valid name closes the dialog.
        assertFalse(dialog.isAdded());
    }

    @Test
    public void unlikeWithAnEmptyReasonIsSentAndDeepResearchCountIsRead() throws Exception {
        String id = newConversation();
        UITextMessage reply = new UITextMessage();
        reply.setMsgId(7);
        // UNLIKE brings up the reason sheet, which is found below by its tag; nothing is sent
        // until the sheet is submitted.
        conversation.presenter.feedback(reply, 0, MsgFeedbackEnum.UNLIKE);
        AndroidHost.idle();
        FeedbackBottomSheetDialog dialog = (FeedbackBottomSheetDialog) conversation.getSupportFragmentManager()
                .findFragmentByTag("FeedbackBottomSheetDialog");
        // no reason picked and no text: the sheet sends the feedback with an empty reason
        dialog.submitButton.performClick();
        AndroidHost.await(() -> !server.feedback.isEmpty());
        assertEquals(id, server.feedback.get(0).get("conversationId").getAsString());
        // UNLIKE reaches the server as feedbackType 2.
        assertEquals(2, server.feedback.get(0).get("feedbackType").getAsInt());
        assertEquals("", server.feedback.get(0).get("reason").getAsString());

        List<String> told = new ArrayList<>();
        // Exactly one of the three callbacks is expected, and it must be onCountEnough for this
        // user.
        conversation.onOpenDeepResearch(new InputPanelActionListener.DeepResearchCallback() {
            @Override public void onCountExhausted() { told.add("exhausted"); }
            @Override public void onFailed(Throwable t) { told.add("failed"); }
            @Override public void onCountEnough() { told.add("enough"); }
        });
        AndroidHost.await(() -> !told.isEmpty());
        assertEquals(List.of("enough"), told);
    }
}
