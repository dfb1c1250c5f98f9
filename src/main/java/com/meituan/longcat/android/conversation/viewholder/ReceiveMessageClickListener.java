/*
 * Handles two unrelated taps, chosen by type. Type 0 treats the view holder as a
 * DeepResearchProcessViewHolder and sends a fixed deep research start message through IMManager.
 * Every other value treats it as a SendMessageViewHolder and opens a preview of the message's
 * first image. The cast happens at tap time, so pairing a type with the wrong holder class throws
 * a ClassCastException only then.
 */
package com.meituan.longcat.android.conversation.viewholder;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.meituan.longcat.android.common.mrn.MRNRouteHelper;
import com.meituan.longcat.android.common.view.inputpanel.SelectImageBean;
import com.meituan.longcat.android.conversation.ConversationActivity;
import com.meituan.longcat.android.conversation.IMManager;
import com.meituan.longcat.android.conversation.pojo.PreviewImageInfo;
import com.meituan.longcat.android.conversation.pojo.UITextMessage;
import com.meituan.longcat.android.utils.LogUtil;
import com.sankuai.xm.base.util.CollectionUtils;

import java.util.ArrayList;

public final class ReceiveMessageClickListener implements View.OnClickListener {
    public ReceiveMessageClickListener(RecyclerView.ViewHolder viewHolder, int type) {
        this.viewHolder = viewHolder;
        this.type = type;
    }

    public final int type;
    public final RecyclerView.ViewHolder viewHolder;

    @Override
    public void onClick(View view) {
        switch (this.type) {
            case 0:
                DeepResearchProcessViewHolder holder = (DeepResearchProcessViewHolder) this.viewHolder;
                ConversationActivity conversationActivity = null;
                if (holder.itemView.getContext() instanceof ConversationActivity) {
                    conversationActivity = (ConversationActivity) holder.itemView.getContext();
                }
                if (conversationActivity != null && conversationActivity.getInputPanelView() != null) {
                    // The input panel's sub panel is closed before sending, but only when the
                    // context is a ConversationActivity that has an input panel.
                    conversationActivity.getInputPanelView().hideSubPanel();
                }
                // The message is sent with an empty image list and fixed strings for its text and
                // other arguments, using the holder view's context.
                IMManager.getInstance().sendMessage(holder.itemView.getContext(), "直接开始研究", new ArrayList<>(), false, "deep_research", null, "start");
                return;
            default:
                SendMessageViewHolder sendMessageViewHolder = (SendMessageViewHolder) this.viewHolder;
                // 消息没有图片或第一张图片地址为空时不处理
                if (sendMessageViewHolder.message == null || sendMessageViewHolder.message.getImages() == null || CollectionUtils.isEmpty(sendMessageViewHolder.message.getImages())
                        || TextUtils.isEmpty(sendMessageViewHolder.message.getImages().get(0).getFileUrl())) {
                    return;
                }
                Context context = sendMessageViewHolder.itemView.getContext();
                if (context instanceof Activity) {
                    // 预览消息中的第一张图片
                    SelectImageBean photo = sendMessageViewHolder.message.getImages().get(0);
                    PreviewImageInfo image = new PreviewImageInfo();
                    image.setUrl(photo.getFileUrl());
                    image.setWidth(photo.getWidth());
                    image.setHeight(photo.getHeight());
                    // Only the first image is shown, as a one-item list opened at index 0.
                    ArrayList<PreviewImageInfo> labels = new ArrayList<>(1);
                    labels.add(image);
                    MRNRouteHelper.openImagePreview((Activity) context, labels, 0, true);
                } else {
                    // A non-Activity context cannot host the preview, so the tap is only logged.
                    LogUtil.logWithTag("SendMessageViewHolder", "SendMessageViewHolder | Context is not an Activity instance");
                }
                return;
        }
    }
}
