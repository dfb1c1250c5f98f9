/*
 * Renders a deep-research card from the message's DeepResearchBean: a title, a formatted
 * timestamp, and body text taken from the bean or the message. File taps are throttled by the
 * shared fast-click check before reaching the listener.
 */
package com.meituan.longcat.android.conversation.viewholder;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.meituan.longcat.android.R;
import com.meituan.longcat.android.conversation.callback.OnItemEventListener;
import com.meituan.longcat.android.conversation.pojo.UITextMessage;
import com.meituan.longcat.android.net.models.conversation.DeepResearchBean;

import java.text.SimpleDateFormat;

/**
 * Deep-research card. Copy, share and regenerate are always hidden. Tapping the file container
 * passes bean.url to onMessageItemClick.
 */
public class DeepResearchViewHolder extends BaseReceiveViewHolder {
    public static final  int viewType = 0;
    public SimpleDateFormat timeFormat = new SimpleDateFormat("MM月dd日 HH:mm");

    /**
     * Sent as the position argument of the file click; nothing in this class changes it from 0.
     */
    public int pendingPosition = 0;
    public int pendingState = 0;
    public int touchX, touchY;
    public OnItemEventListener itemEventListener2 = null;
    public DeepResearchViewHolder(@NonNull View itemView, OnItemEventListener itemListener) {
        super(itemView, itemListener);
        this.itemEventListener2=itemListener;
    }

    @Override
    public void bindContent(UITextMessage message, int position) {
        // currentMessage is set before the bean check, so base actions see this message even when
        // the card has no bean.
        currentMessage = message;
        DeepResearchBean bean = message.getDeepResearchBean();
        if (bean == null) {
            // Without a bean the method returns before any view or listener is set.
            return;
        }

        // 获取视图引用
        TextView tvTitle = itemView.findViewById(R.id.tv_title);
        TextView tvTime = itemView.findViewById(R.id.tv_time);
        TextView tvContent = itemView.findViewById(R.id.tv_content);
        ConstraintLayout llFileContainer = itemView.findViewById(R.id.deep_research_result_file_container); // 文件列表容器

        // 1. 设置标题
        tvTitle.setText(bean.title);

        // 2. 设置时间
        tvTime.setText(timeFormat.format(message.timestamp));

        // 3. 设置内容
        String displayContent = null;
        // Bean content wins when it has non-blank text; otherwise the message content is used, and
        // both are trimmed. For example, bean content "  " with message content " Summary " shows
        // "Summary".
        if (bean.content != null && !bean.content.trim().isEmpty()) {
            // 优先使用 bean.content
            displayContent = bean.content.trim();
        } else if (message.getContent() != null && !message.getContent().trim().isEmpty()) {
            // 如果 bean.content 为 null 或空字符串，使用 message.getContent()
            displayContent = message.getContent().trim();
        }

        if (displayContent != null && displayContent.length() > 0) {
            tvContent.setText(displayContent);
            tvContent.setVisibility(View.VISIBLE);
        } else {
            // 如果两个都为空，隐藏 TextView
            tvContent.setVisibility(View.GONE);
        }

        // 4. 设置点击事件
        llFileContainer.setOnClickListener(v -> {
          // The click handler is rebound on every bind, so it captures the current bean.
          clickActions(bean);
        });

        tvContent.setOnTouchListener(new ItemTouchListener(this,1));
        tvContent.setOnLongClickListener(new ItemLongClickListener(this,1));
    }

    private void clickActions(DeepResearchBean bean) {
        if (itemEventListener2!=null){
            // Taps within the fast-click window are dropped. Otherwise the listener gets null, the
            // bean's url, 50013 and pendingPosition.
            if(!BaseMessageViewHolder.isFastClick()){
              itemEventListener2.onMessageItemClick(null,bean.url,50013,pendingPosition);
            }
        }
    }

    @Override
    public void updateControls(UITextMessage message, int position, boolean controlsEnabled) {
        super.updateControls(message, position, controlsEnabled);
        View imgShare = itemView.findViewById(R.id.img_share);
        // This runs after the base update, so share stays hidden even when the base has made the
        // control bar visible.
        imgShare.setVisibility(View.GONE);
    }

    @Override
    public boolean showCopyButton() {
        return false;
    }

    @Override
    public boolean shouldShowRegenerate(UITextMessage uiTextMessage) {
        return false;
    }

}
