/*
 * Routes clicks on a message's feedback controls, chosen by type, to the activity's presenter
 * along with the message and its list position. Types 0 to 2 regenerate with that number as the
 * option after closing the think-model popup. Type 3 shares, 4 toggles a like and any higher value
 * toggles a dislike. Like and dislike read the message's current state, so each click either sets
 * the reaction or clears it back to NONE.
 */
package com.meituan.longcat.android.conversation;

import android.view.View;

import com.meituan.longcat.android.conversation.pojo.MsgFeedbackEnum;
import com.meituan.longcat.android.conversation.pojo.UITextMessage;
import com.meituan.longcat.android.utils.StatisticsUtils;

import java.util.Map;

/**
 * 合并点击监听器，用于 ConversationActivity（重新生成选项 0/1/2 = type 0/1/2, 分享 = 3, 点赞/点踩 = 4/5）
 */
public final class MessageFeedbackListener implements View.OnClickListener {

    public final int type;
    public final ConversationActivity activity;
    public final UITextMessage message;
    public final int position;

    public MessageFeedbackListener(ConversationActivity activity, UITextMessage message, int position, int type) {
        this.type = type;
        this.activity = activity;
        this.message = message;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        switch (type) {
            case 0: // regenerate, option 0
                // When thinkModelPopup is null nothing happens at all, not even the regenerate
                // call; the same guard holds for options 1 and 2.
                if (activity.thinkModelPopup != null) {
                    activity.thinkModelPopup.dismiss();
                    if (activity.presenter != null) {
                        // Position travels as the second argument and the option number as the
                        // third.
                        activity.presenter.regenerateChat(message, position, 0);
                    }
                }
                break;
            case 1: // regenerate, option 1
                if (activity.thinkModelPopup != null) {
                    activity.thinkModelPopup.dismiss();
                    if (activity.presenter != null) {
                        activity.presenter.regenerateChat(message, position, 1);
                    }
                }
                break;
            case 2: // regenerate, option 2
                if (activity.thinkModelPopup != null) {
                    activity.thinkModelPopup.dismiss();
                    if (activity.presenter != null) {
                        activity.presenter.regenerateChat(message, position, 2);
                    }
                }
                break;
            case 3: // share
                StatisticsUtils.logClickWithParams(activity, "b_smartassistant_hdmv5220_mc", StatisticsUtils.buildCustomParams("button_name", "分享"));
                if (activity.presenter != null) {
                    // Sharing passes the message type along with its position; the options popup
                    // closes even if no presenter exists.
                    activity.presenter.shareMsg(position, message.getType());
                }
                activity.messageOptionsPopup.dismiss();
                break;
            case 4: // like
                Map<String, Object> likeParams = StatisticsUtils.buildCustomParams("button_name", "点赞");
                // The popup closes before the state check, so it closes whether the like is being
                // set or cleared.
                activity.messageOptionsPopup.dismiss();
                switch (message.getLikeState()) {
                    case NONE:
                    case UNLIKE:
                        // Only setting a reaction is logged; a second like on an already liked
                        // message sends NONE without a log entry.
                        StatisticsUtils.logClickWithParams(activity, "b_smartassistant_hdmv5220_mc", likeParams);
                        if (activity.presenter != null) {
                            activity.presenter.feedback(message, position, MsgFeedbackEnum.LIKE);
                        }
                        break;
                    case LIKE:
                        if (activity.presenter != null) {
                            activity.presenter.feedback(message, position, MsgFeedbackEnum.NONE);
                        }
                        break;
                }
                break;
            default: // dislike
                Map<String, Object> dislikeParams = StatisticsUtils.buildCustomParams("button_name", "点踩");
                activity.messageOptionsPopup.dismiss();
                // Mirrors the like toggle: NONE or LIKE becomes UNLIKE with a log, while UNLIKE
                // goes back to NONE without one.
                switch (message.getLikeState()) {
                    case NONE:
                    case LIKE:
                        StatisticsUtils.logClickWithParams(activity, "b_smartassistant_hdmv5220_mc", dislikeParams);
                        if (activity.presenter != null) {
                            activity.presenter.feedback(message, position, MsgFeedbackEnum.UNLIKE);
                        }
                        break;
                    case UNLIKE:
                        if (activity.presenter != null) {
                            activity.presenter.feedback(message, position, MsgFeedbackEnum.NONE);
                        }
                        break;
                }
                break;
        }
    }

    /**
     * Builds a share listener: type is fixed to 3, and position comes before message in the
     * argument list, unlike the general constructor.
     */
    public MessageFeedbackListener(ConversationActivity activity, int position, UITextMessage message) {
        this.type = 3;
        this.activity = activity;
        this.position = position;
        this.message = message;
    }
}
