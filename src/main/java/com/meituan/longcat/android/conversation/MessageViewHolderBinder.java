/*
 * Fills an existing chat row holder with a message, and viewType decides which holder class is
 * expected: 0 image, 1 image series, 2 send, 3 receive, 4 deep-research process, and any other
 * value deep research. Each case first requires a non-null adapter, then binds only when the
 * holder has the expected class. Otherwise it returns without doing anything. Only the send case
 * binds inline, using the adapter's item event listener; every other case passes message, position
 * and showUser to the holder's own bindMessage.
 */
package com.meituan.longcat.android.conversation;

import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.meituan.longcat.android.common.view.inputpanel.SelectImageBean;
import com.meituan.longcat.android.conversation.callback.OnItemEventListener;
import com.meituan.longcat.android.conversation.pojo.UITextMessage;
import com.meituan.longcat.android.conversation.registry.MessageTypeRegistry;
import com.meituan.longcat.android.conversation.viewholder.DeepResearchProcessViewHolder;
import com.meituan.longcat.android.conversation.viewholder.DeepResearchViewHolder;
import com.meituan.longcat.android.conversation.viewholder.ImageMessageViewHolder;
import com.meituan.longcat.android.conversation.viewholder.ImageSeriesMessageViewHolder;
import com.meituan.longcat.android.conversation.viewholder.ReceiveMessageViewHolder;
import com.meituan.longcat.android.conversation.viewholder.SendMessageViewHolder;
import com.sankuai.xm.base.util.CollectionUtils;

import java.util.Objects;

public final class MessageViewHolderBinder implements MessageTypeRegistry.ViewHolderBinder {
    public final ChatListAdapter adapter;
    public final int viewType;

    public MessageViewHolderBinder(ChatListAdapter adapter, int viewType) {
        this.viewType = viewType;
        this.adapter = adapter;
    }

    @Override
    public final void bind(RecyclerView.ViewHolder viewHolder, UITextMessage message, int position, boolean showUser) {
        // A mismatched pairing, such as viewType 0 with a SendMessageViewHolder, raises no error;
        // the row just keeps whatever it showed before.
        switch (this.viewType) {
            case 0:
                // Throws NullPointerException when the binder was built without an adapter, even
                // in cases that never read it.
                Objects.requireNonNull(this.adapter);
                if (viewHolder instanceof ImageMessageViewHolder) {
                    ((ImageMessageViewHolder) viewHolder).bindMessage(message, position, showUser);
                    return;
                }
                return;
            case 1:
                Objects.requireNonNull(this.adapter);
                if (viewHolder instanceof ImageSeriesMessageViewHolder) {
                    ((ImageSeriesMessageViewHolder) viewHolder).bindMessage(message, position, showUser);
                    return;
                }
                return;
            case 2:
                Objects.requireNonNull(this.adapter);
                if (viewHolder instanceof SendMessageViewHolder) {
                    SendMessageViewHolder sendMessageViewHolder = (SendMessageViewHolder) viewHolder;
                    OnItemEventListener onItemEventListener = this.adapter.itemEventListener;
                    Objects.requireNonNull(sendMessageViewHolder);
                    // A null message leaves the holder untouched, including its previous message
                    // and listener.
                    if (message != null) {
                        try {
                            // The message and listener are stored before any view work, so they
                            // stay set even if a later step throws.
                            sendMessageViewHolder.message = message;
                            sendMessageViewHolder.listener = onItemEventListener;
                            // Only the first image in the list is shown; any further images are
                            // ignored.
                            if (message.getImages() == null || CollectionUtils.isEmpty(message.getImages())) {
                                sendMessageViewHolder.imageView.setVisibility(View.GONE);
                            } else {
                                String fileUrl = ((SelectImageBean) message.getImages().get(0)).getFileUrl();
                                String localFilePath = ((SelectImageBean) message.getImages().get(0)).getLocalFilePath();
                                // Either a remote URL or a local path is enough to load the image.
                                // When both are empty, the image view is hidden even though an
                                // image entry exists.
                                if (!TextUtils.isEmpty(fileUrl) || !TextUtils.isEmpty(localFilePath)) {
                                    sendMessageViewHolder.imageView.setVisibility(View.VISIBLE);
                                    int width = ((SelectImageBean) message.getImages().get(0)).getWidth();
                                    int height = ((SelectImageBean) message.getImages().get(0)).getHeight();
                                    // The loader receives the stored width and height along with
                                    // both sources, so sendImageHelper chooses between the URL and
                                    // the local file.
                                    sendMessageViewHolder.sendImageHelper.loadImage(sendMessageViewHolder.itemView.getContext(), sendMessageViewHolder.imageView, fileUrl, localFilePath, width, height);
                                } else {
                                    sendMessageViewHolder.imageView.setVisibility(View.GONE);
                                }
                            }
                            // Null or empty content hides the whole bubble.
                            if (message.getContent() == null || TextUtils.isEmpty(message.getContent())) {
                                sendMessageViewHolder.contentContainer.setVisibility(View.GONE);
                            } else {
                                sendMessageViewHolder.contentContainer.setVisibility(View.VISIBLE);
                                sendMessageViewHolder.contentText.setText(message.getContent() == null ? "" : message.getContent());
                            }
                        } catch (Exception e) {
                            android.support.v4.media.a_2.y(e, new StringBuilder("SendMessageViewHolder | bind | exception = "));
                            return;
                        }
                    }
                    return;
                }
                return;
            case 3:
                Objects.requireNonNull(this.adapter);
                if (viewHolder instanceof ReceiveMessageViewHolder) {
                    ((ReceiveMessageViewHolder) viewHolder).bindMessage(message, position, showUser);
                    return;
                }
                return;
            case 4:
                Objects.requireNonNull(this.adapter);
                if (viewHolder instanceof DeepResearchProcessViewHolder) {
                    ((DeepResearchProcessViewHolder) viewHolder).bindMessage(message, position, showUser);
                    return;
                }
                return;
            default:
                Objects.requireNonNull(this.adapter);
                if (viewHolder instanceof DeepResearchViewHolder) {
                    ((DeepResearchViewHolder) viewHolder).bindMessage(message, position, showUser);
                    return;
                }
                return;
        }
    }
}
