/*
 * Bridges a feedback sheet submission to the chat list and the presenter for one message. The
 * constructor captures the message, its adapter position and the feedback kind. On submit, the
 * adapter row at that position is updated locally first, then the presenter posts the feedback
 * with the entered content and tags.
 */
package com.meituan.longcat.android.conversation;

import com.meituan.longcat.android.conversation.pojo.MsgFeedbackEnum;
import com.meituan.longcat.android.conversation.pojo.UITextMessage;

public final class FeedbackSubmitListener implements FeedbackBottomSheetDialog.OnFeedbackSubmitListener {
    public final ConversationPresenter presenter;
    public final IConversationView view;
    public final UITextMessage message;
    public final int position;
    public final MsgFeedbackEnum feedbackType;

    public FeedbackSubmitListener(ConversationPresenter presenter, IConversationView view, UITextMessage message, int position, MsgFeedbackEnum feedbackType) {
        this.presenter = presenter;
        this.view = view;
        this.message = message;
        this.position = position;
        this.feedbackType = feedbackType;
    }

    @Override
    public final void onFeedbackSubmit(String content, String tags) {
        this.view.getChatListAdapter().updateFeedback(this.position, this.feedbackType);
        this.presenter.postFeedback(this.message, this.feedbackType, content, tags);
    }
}
