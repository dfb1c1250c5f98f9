/*
 * Holds a sent message's text bubble, container and attached image. The constructor wires the
 * text's touch and long-click and the image's click to shared listener classes, each created with
 * this holder and a fixed code. clearState readies the holder for reuse: it cancels any Glide load
 * on the image, empties and hides the image, and drops the message and listener.
 */
package com.meituan.longcat.android.conversation.viewholder;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.meituan.longcat.android.R;
import com.meituan.longcat.android.conversation.SendImageHelper;
import com.meituan.longcat.android.conversation.callback.OnItemEventListener;
import com.meituan.longcat.android.conversation.pojo.UITextMessage;
import com.meituan.longcat.android.utils.LogUtil;

public class SendMessageViewHolder extends RecyclerView.ViewHolder {
    public static final int defaultCode = 0;
    public final TextView contentText;
    public final FrameLayout contentContainer;
    public final SendImageHelper sendImageHelper;
    public ImageView imageView;
    public OnItemEventListener listener;
    public UITextMessage message;
    public int pendingCount = 0;
    public int retryCount = 0;

    public SendMessageViewHolder(@NonNull View itemView) {
        super(itemView);
        contentText = itemView.findViewById(R.id.tv_send_msg);
        contentContainer = itemView.findViewById(R.id.fl_send_msg_container);
        imageView = itemView.findViewById(R.id.img_send_message);
        sendImageHelper = new SendImageHelper();
        contentText.setOnTouchListener(new ItemTouchListener(this, 2));
        contentText.setOnLongClickListener(new ItemLongClickListener(this, 2));
        imageView.setOnClickListener(new ReceiveMessageClickListener(this, 1));
    }

    /**
     * A failing Glide clear is only logged, and the image is still emptied and hidden. Any other
     * exception is logged and skips the steps after it.
     */
    public final void clearState() {
        try {
            if (imageView != null) {
                try {
                    Glide.clear(imageView);
                } catch (Throwable t) {
                    LogUtil.d("onViewRecycled error");
                }
                imageView.setImageDrawable(null);
                imageView.setVisibility(View.GONE);
            }
            message = null;
            this.listener = null;
        } catch (Exception e) {
            LogUtil.d("SendMessageViewHolder | onViewRecycled | exception = " + e.getMessage());
        }
    }
}
