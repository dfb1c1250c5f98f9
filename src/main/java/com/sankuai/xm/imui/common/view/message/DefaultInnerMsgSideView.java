/*
 * Shows a status text and a progress bar inside the message bubble. Each bind swaps in a newly
 * inflated progress bar and applies the adapter's drawable to it. Status updates show the bar on
 * raw status 14 and rebuild the text. updateStatusText chooses the text from the adapter's
 * visibility, the raw status, the global read-status switch, the message direction and category,
 * and the receipt fields, then hides both the text and this container when the text ends up empty.
 * The adapter is looked up once, in the constructor.
 */
package com.sankuai.xm.imui.common.view.message;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sankuai.xm.im.utils.MessageUtils;
import com.sankuai.xm.imui.IMUIManager;
import com.sankuai.xm.imui.R;
import com.sankuai.xm.imui.common.util.ViewUtils;
import com.sankuai.xm.imui.session.SessionContext;
import com.sankuai.xm.imui.session.entity.UIMessage;
import com.sankuai.xm.imui.session.view.adapter.ICommonAdapter;

/**
 * 消息气泡内侧布局，用于展示状态文案和进度条
 */
public class DefaultInnerMsgSideView extends AbstractMsgSideView {

    //状态文案
    public TextView statusText;

    /**
     * Null until the first onBindMsg, then replaced on every bind.
     */
    public ProgressBar progressBar;

    /**
     * Taken from SessionContext once, at construction; while it is null, updateStatusText returns
     * at once and the progress drawable is never set.
     */
    public ICommonAdapter adapter;

    public DefaultInnerMsgSideView(Context context) {
        this(context, null);
    }

    public DefaultInnerMsgSideView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        View.inflate(context, R.layout.xm_sdk_msg_default_inner_side_layout, this);

        statusText = findViewById(R.id.xm_sdk_status_text);
        adapter = SessionContext.getAdapter(DefaultInnerMsgSideView.this);
    }

    @Override
    public final void onBindMsg(UIMessage message) {
        super.onBindMsg(message);
        // The previous bar is removed before the layout is inflated again, so findViewById below
        // finds the new bar and not an older one with the same id.
        ViewUtils.removeFromParent(progressBar);
        View.inflate(getContext(), R.layout.xm_sdk_chat_progress_bar, this);
        progressBar = (ProgressBar) findViewById(R.id.xm_sdk_progress_chat_msg_sending);

        if (adapter != null) {
            int progressColor = adapter.getProgressBarResource(getMessage());
            // A value of 0 means no custom drawable, and the inflated bar keeps its layout
            // default.
            if (progressColor != 0) {
                progressBar.setIndeterminateDrawable(getResources().getDrawable(progressColor));
            }
        }
    }


    @Override
    public final void onUpdateMsgStatus(UIMessage message) {
        // The text is rebuilt first; then, on status 14, the bar is shown and the text hidden,
        // which overrides the visibility updateStatusText just set. The status is read from the
        // bound message, not from the argument.
        updateStatusText();
        if (getMessage().rawMessage.getMsgStatus() != 14) {
            ViewUtils.setViewsVisibility(GONE, progressBar);
        } else {
            ViewUtils.setViewsVisibility(VISIBLE, progressBar);
            ViewUtils.setViewsVisibility(GONE, statusText);
        }
    }

    @Override
    public final void onUpdateOppositeStatus(UIMessage message) {
        updateStatusText();
    }

    public final void updateStatusText() {
        if (adapter == null || getContext() == null) {
            return;
        }

        if (adapter.getMsgStatusVisibility(getMessage()) == VISIBLE) {
            // The text is cleared first, so any branch that sets nothing leaves it empty, and the
            // final check then turns the text and container GONE.
            statusText.setText(null);
            statusText.setTextColor(adapter.getMsgStatusTextColor(getMessage()));

            // Branch order decides the result: status 16 wins over the read-status display, which
            // wins over the receipt path; a message that matches none of them hides the text.
            if (getMessage().rawMessage.getMsgStatus() == 16) {
                statusText.setVisibility(VISIBLE);
                statusText.setText(R.string.xm_sdk_recall_fail);
                statusText.setEnabled(false);
            } else if (IMUIManager.isReadStatusEnabled() && getMessage().direction == 2) {
                statusText.setEnabled(true);
                statusText.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        adapter.onMsgStatusClick(statusText, getMessage());
                    }
                });
                // For category 2 the receipt status picks the string: 1 and 3 each have their own,
                // and any other value falls back to all-unread. For other categories, an
                // unreadCount of 0 or less shows read.
                if (getMessage().rawMessage.getCategory() == 2) {
                    if (getMessage().receiptStatus == 1) {
                        statusText.setText(R.string.xm_sdk_msg_receipt_status_all_read);
                    } else if (getMessage().receiptStatus == 3) {
                        statusText.setText(R.string.xm_sdk_msg_receipt_status_part_read);
                    } else {
                        statusText.setText(R.string.xm_sdk_msg_receipt_status_all_unread);
                    }
                } else if (getMessage().unreadCount <= 0) {
                    statusText.setText(R.string.xm_sdk_msg_receipt_status_read);
                } else {
                    statusText.setText(R.string.xm_sdk_msg_receipt_status_unread);
                }
            } else if (getMessage().rawMessage.isReceipt()) {
                statusText.setVisibility(VISIBLE);
                if (getMessage().direction == 2) {
                    statusText.setEnabled(true);
                    statusText.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            adapter.onMsgStatusClick(statusText, getMessage());
                        }
                    });

                    // In the receipt path with direction 2, text is set only for peer-service
                    // categories; for any other category it stays empty, so the check below hides
                    // the view.
                    if (MessageUtils.isIMPeerService(getMessage().rawMessage.getCategory())) {
                        statusText.setText(R.string.xm_sdk_msg_receipt_status_read);
                    }
                } else {
                    statusText.setEnabled(false);
                    if (getMessage().rawMessage.getMsgStatus() == 17) {
                        statusText.setText(R.string.xm_sdk_msg_receipt_status_read);
                    } else {
                        statusText.setText("");
                    }
                }
            } else {
                statusText.setVisibility(GONE);
            }

            // Shows or hides the text and this container together, depending only on whether any
            // text was set above.
            ViewUtils.setViewsVisibility(TextUtils.isEmpty(statusText.getText()) ? GONE : VISIBLE, statusText, this);
        } else {
            statusText.setVisibility(GONE);
        }
    }
}
