/*
 * Base row for AI replies: subclasses render content in bindContent, and this class drives the
 * shared bar of like, unlike, copy, share and regenerate buttons. bindMessage stores the position
 * and enable flag, renders content, then calls updateControls. That shows the bar only once
 * isMessageFinished reports complete output and, for RECEIVE_TEXT, reveals the better-answer and
 * append areas around the onPreBind and onAfterBind hooks. Completion depends on the message
 * state, the chunk event status, the typewriter print index and the IMManager streaming flag.
 * Regenerate resends the last user message for image replies only.
 */
package com.meituan.longcat.android.conversation.viewholder;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.meituan.longcat.android.R;
import com.meituan.longcat.android.conversation.ChatListAdapter;
import com.meituan.longcat.android.conversation.ConversationActivity;
import com.meituan.longcat.android.conversation.IMManager;
import com.meituan.longcat.android.conversation.callback.OnItemEventListener;
import com.meituan.longcat.android.conversation.pojo.MsgFeedbackEnum;
import com.meituan.longcat.android.conversation.pojo.UIMessageTypeEnum;
import com.meituan.longcat.android.conversation.pojo.UIStateEnum;
import com.meituan.longcat.android.conversation.pojo.UITextMessage;
import com.meituan.longcat.android.utils.ToastUtils;
import com.sankuai.xm.base.util.CollectionUtils;

import org.json.JSONObject;

/**
 * 接收消息（AI回复）ViewHolder 基类
 * <p>
 * 功能：
 * 1. 展示AI回复的内容
 * 2. 提供复制、分享、重新生成、点赞/踩等功能
 * <p>
 * 设计模式：模板方法模式
 * 子类需要实现抽象方法来提供特定功能
 */
public abstract class BaseReceiveViewHolder extends RecyclerView.ViewHolder {
    public static final int defaultViewType = 0;
    public final OnItemEventListener itemEventListener;

    // 控制区域视图
    public final ViewGroup controlContainer;
    public final ViewGroup answerAppendContainer;
    public final ImageView regenerateButton;
    public final ImageView likeButton;
    public final ImageView unlikeButton;
    public final ImageView shareButton;
    public final LinearLayout betterAnswerContainer;

    // 当前消息
    public UITextMessage currentMessage;
    // 当前消息的位置
    public int position = -1;
    // 控制区域是否启用
    public boolean controlsEnabled = false;
    // 回调：获取上一条用户消息（用于重新生成）
    public OnGetLastUserMessageCallback lastUserMessageCallback;



    /**
     * 构造方法
     *
     * @param itemView 列表项视图
     * @param itemListener 事件监听器
     */
    public BaseReceiveViewHolder(@NonNull View itemView, OnItemEventListener itemListener) {
        super(itemView);
        this.itemEventListener = itemListener;
        // 初始化控制区域的按钮
        controlContainer = itemView.findViewById(R.id.control_container);
        answerAppendContainer= itemView.findViewById(R.id.cl_answer_append);
        // None of these lookups is null-checked, so every layout used with this base must contain
        // all of these ids.
        ImageView copyButton = itemView.findViewById(R.id.img_copy);
        shareButton = itemView.findViewById(R.id.img_share);
        regenerateButton = itemView.findViewById(R.id.img_regenerate);
        likeButton = itemView.findViewById(R.id.img_like);
        unlikeButton = itemView.findViewById(R.id.img_unlike);
        // The integer given to each MessageActionClickListener below is its action code: 0 like, 1
        // unlike, 2 copy, 3 share, 4 regenerate.
        betterAnswerContainer = itemView.findViewById(R.id.better_answer_container);
        // 点赞按钮
        likeButton.setOnClickListener(new MessageActionClickListener(this, 0));

        // 点踩按钮
        unlikeButton.setOnClickListener(new MessageActionClickListener(this, 1));

        // 复制按钮
        if (showCopyButton()){
            // showCopyButton is called from this constructor before any subclass field initializer
            // runs, so overrides must not depend on subclass fields. Copy visibility is set only
            // here and is not revisited on rebind.
            copyButton.setVisibility(View.VISIBLE);
            copyButton.setOnClickListener(new MessageActionClickListener(this, 2));
        } else {
            copyButton.setVisibility(View.GONE);
        }

        // 分享按钮
        shareButton.setOnClickListener(new MessageActionClickListener(this, 3));

        // 重新生成按钮
        regenerateButton.setOnClickListener(new MessageActionClickListener(this, 4));
    }

    /**
     * 绑定消息数据方法。
     *
     * <p>此方法用于将消息数据、位置和控制状态绑定到接收消息的ViewHolder中。
     *
     * @param message 要绑定的消息对象，包含消息内容和相关信息
     * @param position 消息在列表中的位置，用于标识和交互处理
     * @param controlsEnabled 控制开关，决定是否启用界面控制功能
     */
    public void bindMessage(UITextMessage message, int position, boolean controlsEnabled) {
        // These are stored before bindContent so subclasses can read them while binding.
        // updateControls always runs after content, with the same arguments.
        this.position = position;
        this.controlsEnabled = controlsEnabled;
        bindContent(message, position);
        updateControls(message, position, controlsEnabled);
    }

    /**
     * 更新控制按钮区域的显示状态。
     *
     * <p>此方法根据消息内容和状态，决定控制按钮区域的可见性，以及是否显示重新生成、点赞点踩、附加操作等不同类型的操作按钮。
     *
     * @param message 要处理的消息对象，如果为null则隐藏整个控制区域
     * @param position 消息在列表中的位置
     * @param controlsEnabled 控制区域是否应该启用
     */
    public void updateControls(UITextMessage message, int position, boolean controlsEnabled) {
        // The bar needs both the caller's flag and a finished message. A null message fails
        // isMessageFinished, so the bar is hidden.
        boolean shouldShowControls = controlsEnabled && isMessageFinished(message);

        if (shouldShowControls) {
            // 不支持的消息类型：隐藏所有控制区域
            if (message.isUnsupportedMessage()) {
                // Both early returns hide the whole bar and skip the like icons, the regenerate
                // button and the hooks, which keep their last bound state.
                controlContainer.setVisibility(View.GONE);
                return;
            }

            // 重度兜底文案：隐藏所有控制区域
            if (message.isHeavyFallback()) {
                controlContainer.setVisibility(View.GONE);
                return;
            }

            // 正常消息：根据类型显示相应按钮
            controlContainer.setVisibility(View.VISIBLE);
            // 重新生成按钮：仅在支持时显示
            boolean showRegenerate = shouldShowRegenerate(message);
            
            // Visibility comes from the overridable shouldShowRegenerate, so subclasses can force
            // the button off.
            regenerateButton.setVisibility(showRegenerate ? View.VISIBLE : View.GONE);
            updateLikeState(message.getLikeState());
            // answerAppendContainer 和 betterAnswerContainer 默认隐藏
            answerAppendContainer.setVisibility(View.GONE);
            // Both extra areas are reset to GONE first because holders are recycled. Only
            // RECEIVE_TEXT turns them back on, so other types never show them.
            betterAnswerContainer.setVisibility(View.GONE);
            if (message.getType() == UIMessageTypeEnum.RECEIVE_TEXT){
                betterAnswerContainer.setVisibility(View.VISIBLE);
                // onPreBind runs with betterAnswerContainer visible and answerAppendContainer
                // still hidden; onAfterBind runs once both are visible.
                onPreBind(message);
                // 显示 answerAppendContainer，具体内容由子类填充
                answerAppendContainer.setVisibility(View.VISIBLE);
                onAfterBind(message);
            }
        } else {
            // 正在输出或未完成：隐藏控制按钮
            controlContainer.setVisibility(View.GONE);
        }
    }
    /**
     * Reached only for finished RECEIVE_TEXT messages with the bar shown; the default does
     * nothing.
     */
    public void onPreBind(UITextMessage message) {
        // 子类可以重写此方法，在 betterAnswerContainer 显示后执行
    }

    /**
     * 消息完成后的处理钩子方法。
     * 子类可以重写此方法，在 answerAppendContainer 显示后执行。
     *
     * @param message 当前绑定的消息对象
     */
    public void onAfterBind(UITextMessage message) {
        // 子类可以重写此方法，在消息数据绑定完成后执行
    }

    /**
     * 判断消息是否已完成。
     *
     * <p>此方法根据消息类型和状态，判断消息是否应该显示控制按钮。
     *
     * @param message 要判断的消息对象
     * @return 如果消息已完成返回true，否则返回false
     */
    public final boolean isMessageFinished(UITextMessage message) {
        if (message == null) return false;

        // 图片消息：不需要判断打字机，直接检查加载状态
        if (message.isImageMsg()) {
            // Image messages finish on PRINT_DONE or STREAM_DOWN alone; typewriter progress does
            // not matter for them.
            return message.getState() == UIStateEnum.PRINT_DONE ||
                    message.getState() == UIStateEnum.STREAM_DOWN;
        }

        // 普通文本消息：需要判断打字机状态
        UIStateEnum state = message.getState();

        // A FINISHED chunk status counts as done even when the state is neither PRINT_DONE nor
        // STREAM_DOWN.
        if (state == UIStateEnum.PRINT_DONE || "FINISHED".equals(message.getChunkEventStatus())) {
            // 打字机状态表示完成，或者模型生成状态表示完成，消息已完成
            return true;
        }

        if (state == UIStateEnum.STREAM_DOWN) {
            // 状态为流已结束，需要进一步确认打字机是否完成
            // 内容为空时直接视为完成
            String fullContent = message.getContent();
            if (TextUtils.isEmpty(fullContent)) {
                return true;
            }

            int totalLength = fullContent.length();
            int printIndex = message.getPrintIndex();

            // IMManager 不在流式输出且打字机已打印全部内容时才算完成
            boolean typewriterFinished = !IMManager.getInstance().isStreaming() && printIndex >= totalLength;

            // For example, content "abcd" (length 4) with printIndex 4 and IMManager not streaming
            // gives true. printIndex 3, or streaming still on, gives false, and the bar stays
            // hidden until a later rebind.
            return typewriterFinished;
        }
        // Any other state without a FINISHED status counts as unfinished.
        return false;
    }

    /**
     * Read once during construction to fix the copy button's visibility.
     */
    public abstract boolean showCopyButton();

    /**
     * 重新生成消息
     * 仅图片消息会重新发送上一条用户消息
     */
    public void regenerate() {
        UITextMessage message = getCurrentMessage();
        if (message == null) {
            return;
        }
        // Only image replies are resent; for any other message type this method returns without
        // doing anything.
        if (message.isImageMsg()) {
            // 获取上一条用户消息：优先使用回调，否则通过 ConversationActivity 的 ChatListAdapter 获取
            UITextMessage lastUserMessage = null;
            // An injected callback takes priority over looking up the adapter through the hosting
            // ConversationActivity. With neither available, lastUserMessage stays null.
            if (lastUserMessageCallback != null) {
                lastUserMessage = lastUserMessageCallback.getLastUserSentMessage();
            } else if (itemView.getContext() instanceof com.meituan.longcat.android.conversation.ConversationActivity) {
                ConversationActivity activity = (ConversationActivity) itemView.getContext();
                ChatListAdapter adapter = activity.getChatListAdapter();
                if (adapter != null) {
                    // 找到上一条用户消息
                    lastUserMessage = adapter.findLastSendMessage();
                }
            }

            // Resends the found message's own content and images, tagged "regenerate". If no
            // message was found, or it passes neither check, a toast is shown instead.
            if (lastUserMessage != null && (!TextUtils.isEmpty(lastUserMessage.getContent()) || !CollectionUtils.e(lastUserMessage.getImages()))) {
                // 重新发送（使用 regenerate 标志）
                IMManager.getInstance().sendMessage(
                        itemView.getContext(),
                        lastUserMessage.getContent(),
                        lastUserMessage.getImages(),
                        false,
                        "regenerate",
                        null,null);
            } else {
                // 找不到上一条用户消息，提示用户
                ToastUtils.showToast(itemView.getContext(), itemView.getContext().getString(R.string.cannot_get_user_message),null,0);
            }
        }
    }

    /**
     * 判断消息类型是否支持重新生成
     *
     * @param uiTextMessage 消息对象
     * @return 是否支持重新生成
     */
    public boolean shouldShowRegenerate(UITextMessage uiTextMessage) {
        // Null or illegal messages never offer regenerate.
        if (uiTextMessage == null || !uiTextMessage.isLegalMsg()) {
            return false;
        }

        try {
            // Only an extension JSON whose conversationType equals "multimodel" disables
            // regenerate. For example, {"conversationType":"multimodel"} gives false, while a
            // missing key, another value or unparsable text gives true.
            if (uiTextMessage.getOriginalMsg() != null &&
                    uiTextMessage.getOriginalMsg().getExtension() != null) {
                String extension = uiTextMessage.getOriginalMsg().getExtension();
                JSONObject extensionJson = new JSONObject(extension);
                if (extensionJson.has("conversationType")) {
                    String conversationType = extensionJson.optString("conversationType");
                    if ("multimodel".equals(conversationType)) {
                        return false;
                    }
                }
            }
        } catch (Exception e) {
            // 解析失败时忽略
        }

        return true;
    }

    /**
     * 更新点赞按钮的状态和视觉表现。
     *
     * <p>此方法根据点赞状态更新点赞和点踩按钮的图标，确保用户界面正确反映当前的状态。
     *
     * @param likeState 当前的点赞状态，包括LIKE（点赞）、UNLIKE（点踩）和NONE（无状态）
     */
    public final void updateLikeState(MsgFeedbackEnum likeState) {
        // Both icons are set in every case because the holder may be recycled from a row with a
        // different state.
        switch (likeState) {
            case LIKE:
                likeButton.setImageResource(R.drawable.icon_chat_item_control_like_checked);
                unlikeButton.setImageResource(R.drawable.icon_chat_item_control_dislike_unchecked);
                break;
            case UNLIKE:
                likeButton.setImageResource(R.drawable.icon_chat_item_control_like_unchecked);
                unlikeButton.setImageResource(R.drawable.icon_chat_item_control_dislike_checked);
                break;
            case NONE:
                likeButton.setImageResource(R.drawable.icon_chat_item_control_like_unchecked);
                unlikeButton.setImageResource(R.drawable.icon_chat_item_control_dislike_unchecked);
                break;
        }
    }

    /**
     * The subclass renders the message body here; bindMessage calls it before the control bar is
     * updated.
     */
    public abstract void bindContent(UITextMessage message, int position);

    /**
     * The base class only reads currentMessage, so subclasses must set it in bindContent for
     * regenerate to act.
     */
    public UITextMessage getCurrentMessage() {
        return currentMessage;
    }

    /**
     * 获取上一条用户消息的回调接口
     */
    public interface OnGetLastUserMessageCallback {
        /**
         * 获取上一条用户发送的消息
         *
         * @return 上一条用户消息，如果找不到则返回 null
         */
        UITextMessage getLastUserSentMessage();
    }
}
