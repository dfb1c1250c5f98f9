/*
 * Defers a published JSON payload until the conversation screen can take it. routePublishObject
 * checks the IM session, the active presenter and the IM sending flag. If all pass, it hands the
 * payload to the presenter's home-operation router; otherwise DelayRunnable re-posts it on the
 * main thread 100 ms later, repeating until every check passes.
 */
package com.meituan.longcat.android.common.knb;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.meituan.longcat.android.MainApplication;
import com.meituan.longcat.android.conversation.ConversationActivity;
import com.meituan.longcat.android.conversation.ConversationPresenter;
import com.meituan.longcat.android.conversation.IConversationPresenter;
import com.meituan.longcat.android.conversation.IMManager;
import com.sankuai.xm.im.session.SessionId;
import com.sankuai.xm.imui.SessionCenter;

import org.json.JSONObject;

public class KNBPublishReceiver {
    /**
     * Main-looper handler, so every retry of routePublishObject runs on the UI thread.
     */
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static class DelayRunnable implements Runnable {
        public final JSONObject data;

        public DelayRunnable(JSONObject data) {
            this.data = data;
        }

        @Override
        public final void run() {
            routePublishObject(this.data);
        }
    }

    public static void routePublishObject(JSONObject data) {
        SessionId id = SessionCenter.sInstance.getSessionId();
        final IConversationPresenter presenter = ConversationActivity.getActivePresenter();
        boolean isSending = IMManager.getInstance().sendingMessage.get();
        // Routing needs all four conditions: sendingMessage set to true, a live presenter, and a
        // non-null, valid session id; failing any one of them reschedules the payload.
        if (!isSending || presenter == null || id == null || !id.isValid()) {
            // 会话尚未就绪，延迟重试
            DelayRunnable delayRunnable = new DelayRunnable(data);
            mainHandler.removeCallbacks(delayRunnable);
            mainHandler.postDelayed(delayRunnable, 100L);
        } else {
            Context context = MainApplication.getAppContext();
            ((ConversationPresenter) presenter).routeHomeOperationAction(context, data);
        }
    }
}
