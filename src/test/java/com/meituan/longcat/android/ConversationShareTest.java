/*
 * Checks sharing a chat reply to the friend target while the share SDK reports that the target app
 * is missing. A signed-in screen creates a conversation, sends "hello", waits for a received reply
 * row, opens the share panel on that row and taps the friend button. The test then looks in the
 * captured log for the SDK's result line carrying the Uninstalled error code. Every wait is a
 * bounded loop that runs the main looper and sleeps, so a missing reply or panel fails after a few
 * seconds instead of hanging.
 */
package com.meituan.longcat.android;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.meituan.longcat.android.conversation.ConversationActivity;
import com.meituan.longcat.android.conversation.ShareFragment;
import com.meituan.longcat.android.conversation.pojo.UIMessageTypeEnum;
import com.meituan.longcat.android.conversation.pojo.UITextMessage;
import com.meituan.longcat.android.splash.ColdStartSP;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

import apiserver.LongcatApiServer;

/** The share panel of a chat reply: WeChat is not installed on this host, and the share SDK reports so. */
@RunWith(RobolectricTestRunner.class)
public class ConversationShareTest {
    private LongcatApiServer server;

    @Before
    public void startServer() throws Exception {
        server = LongcatApiServer.start("agi.example");
    }

    @After
    public void tearDown() {
        server.stop();
        ColdStartSP.preferences.edit().clear().commit();
    }

    @Test
    public void sharingAReplyToWeChatReportsWeChatNotInstalled() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ConversationActivity conversation = AndroidHost.signedInConversation();
        List<Boolean> created = new ArrayList<>();
        conversation.presenter.createNewConversation(created::add);
        // Up to 300 rounds of 10 ms; the callback's value is not checked here.
        for (int i = 0; i < 300 && created.isEmpty(); i++) {
            AndroidHost.idle();
            Thread.sleep(10);
        }
        // the reply comes from the API server's reply stream, through the IM stand-in
        conversation.onSendMessage("hello", false, false, new ArrayList<>(), "", null, null);
        // -1 means no reply yet. The inner scan keeps the last RECEIVE_TEXT row, so if there are
        // several replies the newest one is shared.
        int replyAt = -1;
        for (int i = 0; i < 300 && replyAt < 0; i++) {
            AndroidHost.idle();
            Thread.sleep(10);
            List<UITextMessage> rows = conversation.getChatListAdapter().messageList;
            for (int row = 0; row < rows.size(); row++) {
                if (rows.get(row).getType() == UIMessageTypeEnum.RECEIVE_TEXT) {
                    replyAt = row;
                }
            }
        }
        assertTrue("no reply in the chat list", replyAt >= 0);

        // shareMsg takes the list position found above and that row's type.
        conversation.presenter.shareMsg(replyAt, UIMessageTypeEnum.RECEIVE_TEXT);
        AndroidHost.idle();
        ShareFragment panel = (ShareFragment) conversation.getSupportFragmentManager().findFragmentByTag("ShareFragment");
        assertNotNull(panel);
        panel.getView().findViewById(R.id.ll_wx_friend).performClick();
        // The panel closes once the SDK has answered; this waits up to 100 rounds of 10 ms.
        for (int i = 0; i < 100 && panel.isAdded(); i++) {
            AndroidHost.idle();
            Thread.sleep(10);
        }
        assertFalse(panel.isAdded());
        boolean reported = false;
        // ShadowLog keeps the log lines of this test. A line counts only if it names the friend
        // target and the numeric Uninstalled code together.
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            reported |= item.msg.contains("result WEIXIN_FRIEDN") && item.msg.contains(String.valueOf(
                    com.sankuai.android.share.constant.Constant.ErrorCode.Uninstalled.code));
        }
        assertTrue("WeChat not installed was not reported", reported);
    }
}
