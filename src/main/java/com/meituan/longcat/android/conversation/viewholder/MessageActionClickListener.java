/*
 * Dispatches taps on a received message's action buttons by actionType: 0 and 1 toggle like and
 * dislike feedback, 2 copies the message, 3 shares it, and any other value asks the holder to
 * regenerate. Feedback and share find the presenter through the holder view's context, which must
 * implement IConversationView. Copying needs a context that implements IMarkDownInterface. When
 * the interface is absent, or the presenter, manager or current message is null, the tap does
 * nothing beyond what has already run.
 */
package com.meituan.longcat.android.conversation.viewholder;

import android.view.View;
import android.widget.Toast;

import com.meituan.android.clipboard.ClipboardUtil;
import com.meituan.longcat.android.R;
import com.meituan.longcat.android.common.base.IMarkDownInterface;
import com.meituan.longcat.android.common.markdown.MarkwonManager;
import com.meituan.longcat.android.conversation.IConversationView;
import com.meituan.longcat.android.conversation.ipresenter.IMessageOperator;
import com.meituan.longcat.android.conversation.pojo.MsgFeedbackEnum;
import com.meituan.longcat.android.conversation.pojo.UITextMessage;
import com.meituan.longcat.android.utils.StatisticsUtils;
import com.meituan.longcat.android.utils.ToastUtils;

/**
 * 消息操作按钮点击监听器
 * 处理复制、分享、点赞、点踩、重新生成等操作
 */
public final class MessageActionClickListener implements View.OnClickListener {
    public final BaseReceiveViewHolder holder;

    public MessageActionClickListener(BaseReceiveViewHolder holder, int actionType) {
        this.actionType = actionType;
        this.holder = holder;
    }
    /**
     * The action type is fixed at construction, so a given instance always performs the same
     * action.
     */
    public final int actionType;

    @Override
    public void onClick(View v) {
        switch (this.actionType) {
            case 0:
                UITextMessage currentMsg4 = this.holder.getCurrentMessage();
                if (currentMsg4 != null) {
                    // The new state is worked out from the message's current state and handed to
                    // the presenter; this listener does not write it back to the message. For
                    // example, UNLIKE becomes LIKE and LIKE becomes NONE.
                    MsgFeedbackEnum currentFeedback = currentMsg4.getLikeState();
                    // 如果当前已经是点赞状态，再次点击则取消
                    if (currentFeedback == MsgFeedbackEnum.LIKE) {
                        currentFeedback = MsgFeedbackEnum.NONE;
                    } else {
                        currentFeedback = MsgFeedbackEnum.LIKE;
                    }
                    // 执行点赞操作
                    if (this.holder.itemView.getContext() instanceof IConversationView) {
                        IMessageOperator presenter = ((IConversationView) this.holder.itemView.getContext()).getPresenter();
                        if (presenter != null) {
                            // holder.position is read at tap time, not when the listener was
                            // created.
                            presenter.feedback(currentMsg4, this.holder.position, currentFeedback);
                        }
                    }
                }
                return;
            case 1:
                UITextMessage currentMsg5 = this.holder.getCurrentMessage();
                if (currentMsg5 != null) {
                    // For example, LIKE or NONE becomes UNLIKE, so tapping dislike on a liked
                    // message switches the feedback directly.
                    MsgFeedbackEnum currentFeedback = currentMsg5.getLikeState();
                    // 如果当前已经是点踩状态，再次点击则取消
                    if (currentFeedback == MsgFeedbackEnum.UNLIKE) {
                        currentFeedback = MsgFeedbackEnum.NONE;
                    } else {
                        currentFeedback = MsgFeedbackEnum.UNLIKE;
                    }
                    // 执行点踩操作
                    if (this.holder.itemView.getContext() instanceof IConversationView) {
                        IMessageOperator presenter = ((IConversationView) this.holder.itemView.getContext()).getPresenter();
                        if (presenter != null) {
                            presenter.feedback(currentMsg5, this.holder.position, currentFeedback);
                        }
                    }
                }
                return;
            case 2:
                // 复制按钮点击事件
                UITextMessage currentMsg6 = this.holder.getCurrentMessage();
                if (currentMsg6 == null) {
                    return;
                }
                // The click is logged before the context check, so it is recorded even when
                // nothing ends up being copied.
                StatisticsUtils.logClickWithParams(this.holder, "b_smartassistant_tlr4cug7_mc", StatisticsUtils.buildCustomParams("button_name", "\u590d\u5236"));


                if (this.holder.itemView.getContext() instanceof IMarkDownInterface) {
                    MarkwonManager markwonManager = ((IMarkDownInterface) this.holder.itemView.getContext()).getMarkwonManager();
                    if (markwonManager != null) {
                        // A null content is copied as an empty string rather than skipped.
                        String content = currentMsg6.getContent() == null ? "" : currentMsg6.getContent();
                        // 将消息内容复制到剪贴板
                        ClipboardUtil.setText("<privacy-token>", null, markwonManager.toMarkdown(content, this.holder.itemView.getContext()), "<privacy-token>", null);
                        // The success toast appears only on this path, after the clipboard has
                        // been set.
                        ToastUtils.showText(this.holder.itemView.getContext(), this.holder.itemView.getContext().getString(R.string.copy_success), R.drawable.icon_toast_right, Toast.LENGTH_SHORT);
                    }
                }
                return;
            case 3:
                // 分享按钮点击事件
                UITextMessage currentMsg7 = this.holder.getCurrentMessage();
                if (currentMsg7 == null) {
                    return;
                }
                StatisticsUtils.logClickWithParams(this.holder, "b_smartassistant_tlr4cug7_mc", StatisticsUtils.buildCustomParams("button_name", "\u5206\u4eab"));
                if (this.holder.itemView.getContext() instanceof IConversationView) {
                    IConversationView conversationView = (IConversationView) this.holder.itemView.getContext();
                    IMessageOperator presenter = conversationView.getPresenter();
                    if (presenter != null) {
                        // 执行分享操作
                        presenter.shareMsg(this.holder.position, currentMsg7.getType());
                    }
                }
                return;
            default:
                // 重新生成按钮点击事件（默认）
                // Any actionType outside 0 to 3 lands here.
                this.holder.regenerate();
                return;
        }
    }
}
