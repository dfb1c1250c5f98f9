/*
 * Handles taps on parts of a received answer, and the type fixed at construction picks the action.
 * Type 0 opens the answer's search-result links. Type 1 switches the message to its second, better
 * answer. Any other type asks for location permission so the message can be resent. Every action
 * goes through the shared ReceiveMessageViewHolder, so its listener, views and current message
 * must be set when the tap arrives.
 */
package com.meituan.longcat.android.conversation.viewholder;

import android.view.View;

import com.meituan.longcat.android.common.manager.location.LocationPermissionManager;
import com.meituan.longcat.android.common.view.PageNumberView;
import com.meituan.longcat.android.conversation.ConversationActivity;
import com.meituan.longcat.android.conversation.pojo.UIBetterAnswerStatus;
import com.meituan.longcat.android.conversation.pojo.UITextMessage;
import com.meituan.longcat.android.utils.StatisticsUtils;

public final class AnswerClickListener implements View.OnClickListener {

    public final ReceiveMessageViewHolder holder;
    public final UITextMessage message;
    public final int type;

    public AnswerClickListener(ReceiveMessageViewHolder holder, UITextMessage message, int type) {
        this.type = type;
        this.holder = holder;
        this.message = message;
    }

    @Override
    public final void onClick(View v) {
        switch (this.type) {
            case 0:
            {
                holder.itemEventListener.onLinkListClick(message.getSearchResult());
                break;
            }
            case 1:
            {
                // The message's critic level is sent as the "button_name" parameter of this click
                // event.
                StatisticsUtils.logClickWithParams(holder, "b_smartassistant_16f0cyb5_mc",
                        StatisticsUtils.buildCustomParams("button_name", String.valueOf(message.getCriticLevel())));
                holder.currentMessage.setPossibleBetterAnswer(UIBetterAnswerStatus.DISPLAY_BETTER_ANSWER);
                holder.betterAnswerContainer3.setVisibility(View.GONE);
                holder.pageNumber.setVisibility(View.VISIBLE);
                // show the second answer as selected
                PageNumberView pageNumberView = holder.pageNumber;
                // updateControls reads these two fields, so they must be assigned before it is
                // called.
                pageNumberView.totalPages = 2;
                pageNumberView.currentPage = 2;
                pageNumberView.updateControls();
                // The view switches to answer 2 and the same number is stored as the final answer,
                // so the shown answer and the saved choice agree.
                holder.switchAnswerWithAnimation(holder.currentMessage, 2);
                holder.currentMessage.setFinalAnswer(2);
                break;
            }
            default:
            {
                try {
                    // Only a ConversationActivity context can host the permission request; in any
                    // other context the tap does nothing.
                    if (holder.itemView.getContext() instanceof ConversationActivity) {
                        ConversationActivity activity = (ConversationActivity) holder.itemView.getContext();
                        // ResendPermissionCallback gets both the activity and this message for
                        // handling the permission result.
                        LocationPermissionManager.getInstance().requestLocationPermissionForMessage(activity,
                                new ResendPermissionCallback(activity, message));
                    }
                } catch (Exception e) {
                    // Any exception from the cast or the request is caught here and passed on with
                    // this prefix, so it does not escape onClick.
                    android.support.v4.media.a_2.y(e,
                            new StringBuilder("bindAnswerAppend | locationPrompt click exception = "));
                }
                break;
            }
        }
    }
}
