/*
 * Receives KNB publish events and dispatches them by action name. The AI-create action copies
 * prompt, title, id and ratio into the AICreateHelper singleton. The home operation action goes to
 * the conversation presenter immediately, or through KNBPublishReceiver's retry loop. The
 * hot-topic action goes to the presenter only if one is active. Other actions are only logged.
 */
package com.meituan.longcat.android.common.knb;

import android.app.Activity;
import android.content.Context;

import com.meituan.longcat.android.MainApplication;
import com.meituan.longcat.android.conversation.ConversationActivity;
import com.meituan.longcat.android.conversation.ConversationPresenter;
import com.meituan.longcat.android.conversation.IConversationPresenter;
import com.meituan.longcat.android.conversation.aicreate.AICreateHelper;
import com.meituan.longcat.android.utils.LogUtil;
import com.sankuai.titans.protocol.utils.PublishCenter;
import com.sankuai.xm.base.lifecycle.LifecycleService;

import org.json.JSONObject;

/**
 * Implementation of PublishCenter.ReceivedActionCallback
 */
public final class PublishActionCallback implements PublishCenter.ReceivedActionCallback {
    @Override
    public final void onReceivedAction(String action, JSONObject data) {
        String logAll = "KNB Publish {0},{1}";
        Object info = data.toString();
        LogUtil.logWithTag("KNBPublishReceiver", logAll, action, info);
        if ("longcat-aicreate".equals(action)) {
            AICreateHelper instance = AICreateHelper.getInstance();
            try {
                // The payload's data field is itself a JSON string. If it is missing, optString
                // yields an empty string, the JSONObject constructor throws, and nothing is
                // copied.
                JSONObject aiCreateData = new JSONObject(data.optString("data"));
                if (aiCreateData.has("playing")) {
                    JSONObject playing = aiCreateData.optJSONObject("playing");
                    if (playing != null) {
                        instance.prompt = playing.optString("prompt");
                        instance.title = playing.optString("title");
                        instance.id = playing.optString("id");
                        LogUtil.logWithTag("AICreateHelper", "prompt: {0}", instance.prompt);
                    }
                }
                if (aiCreateData.has("ratio")) {
                    // ratio 可能是对象，也可能是字符串
                    JSONObject ratio = aiCreateData.optJSONObject("ratio");
                    // For {"ratio":"16:9"}, optJSONObject returns null and the string branch
                    // stores 16:9; for {"ratio":{"ratio":"1:1"}}, the nested value 1:1 is stored.
                    if (ratio != null) {
                        instance.ratio = ratio.optString("ratio");
                    } else {
                        instance.ratio = aiCreateData.optString("ratio");
                    }
                    LogUtil.logWithTag("AICreateHelper", "ratio: {0}", instance.ratio);
                }
            } catch (Exception e) {
                // Any failure is only printed, and fields copied before it stay set in
                // AICreateHelper.
                e.printStackTrace();
            }
            return;
        }
        // 首页运营位的点击事件
        if ("com.meituan.longcat.operate.action".equals(action)) {
            Activity currentActivity = LifecycleService.getInstance().getCurrentActivity();
            // Compares the top activity's class name as an exact string, so only that class counts
            // as on top; a subclass does not.
            boolean isConversationOnTop = currentActivity != null &&
                    "com.meituan.longcat.android.conversation.ConversationActivity".equals(
                            currentActivity.getComponentName().getClassName()
                    );
            // If the conversation screen is on top but has no presenter, the event is dropped
            // rather than queued.
            if (isConversationOnTop) {
                final IConversationPresenter conversationPresenter = ConversationActivity.getActivePresenter();
                if (conversationPresenter != null) {
                    Context context = MainApplication.getAppContext();
                    ((ConversationPresenter) conversationPresenter).routeHomeOperationAction(context, data);
                }
            } else {
                // ConversationActivity 不在前台，延迟处理
                KNBPublishReceiver.routePublishObject(data);
            }
            return;
        }
        // 首页热点话题
        if ("com.meituan.longcat.operate.hot.topic".equals(action)) {
            final IConversationPresenter conversationPresenter = ConversationActivity.getActivePresenter();
            // Hot-topic events have no retry path: with no active presenter they are dropped.
            if (conversationPresenter != null) {
                Context context = MainApplication.getAppContext();
                ((ConversationPresenter) conversationPresenter).routeHomeOperationHotTopic(context, data);
            }
        }
    }

    /**
     * Shared instance; the class holds no other fields, so one object can serve every event.
     */
    public static final PublishActionCallback INSTANCE = new PublishActionCallback();
}
