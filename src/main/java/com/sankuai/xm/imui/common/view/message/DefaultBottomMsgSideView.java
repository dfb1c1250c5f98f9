/*
 * Shows a failure tip below the message bubble. When the message status is updated, it shows both
 * itself and the tip text if the raw status equals 1000, and hides itself for any other status.
 */
package com.sankuai.xm.imui.common.view.message;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.sankuai.xm.imui.R;
import com.sankuai.xm.imui.common.util.ViewUtils;
import com.sankuai.xm.imui.session.entity.UIMessage;

/**
 * 消息气泡下侧控件，用于展示消息失败文案提示
 */
public class DefaultBottomMsgSideView extends AbstractMsgSideView {

    public TextView failTipText;

    public DefaultBottomMsgSideView(Context context) {
        this(context, null);
    }

    public DefaultBottomMsgSideView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        View.inflate(context, R.layout.xm_sdk_chat_msg_status_below, this);

        failTipText = findViewById(R.id.xm_sdk_chat_message_fail_tip_text);
    }

    @Override
    public final void onUpdateMsgStatus(UIMessage message) {
        // A null message or raw message returns early and leaves the current visibility unchanged.
        if (message == null || message.rawMessage == null) {
            return;
        }
        if (message.rawMessage.getMsgStatus() == 1000) {
            ViewUtils.setViewsVisibility(VISIBLE, this, failTipText);
        } else {
            // Only this container is hidden and the tip's own visibility is left alone; the show
            // branch sets the tip visible again each time.
            ViewUtils.setViewsVisibility(GONE, this);
        }
    }
}
