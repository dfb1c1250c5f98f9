/*
 * Handles two actions from the message options popup, by type: 0 regenerates the message, and any
 * other value copies it as Markdown to the clipboard. Each path logs a click with its button name
 * and dismisses the activity's messageOptionsPopup, which therefore must be non-null.
 */
package com.meituan.longcat.android.conversation;

import android.view.View;
import android.widget.Toast;

import com.meituan.android.clipboard.ClipboardUtil;
import com.meituan.longcat.android.R;
import com.meituan.longcat.android.conversation.pojo.UITextMessage;
import com.meituan.longcat.android.utils.CIPStorageUtil;
import com.meituan.longcat.android.utils.StatisticsUtils;
import com.meituan.longcat.android.utils.ToastUtils;

/**
 * 合并点击监听器，用于 ConversationActivity（重新生成 = type 0, 复制 = type 1）
 */
public final class MessageActionListener implements View.OnClickListener {

    public final int type;
    public final ConversationActivity activity;
    public final UITextMessage message;

    public MessageActionListener(ConversationActivity activity, UITextMessage message, int type) {
        this.type = type;
        this.activity = activity;
        this.message = message;
    }

    @Override
    public final void onClick(View view) {
        switch (type) {
            case 0: // regenerate
                StatisticsUtils.logClickWithParams(activity, "b_smartassistant_hdmv5220_mc", StatisticsUtils.buildCustomParams("button_name", "重新生成"));
                // The stored thinking mode, defaulting to 0 when unset, becomes the second
                // regenerate argument.
                int mode = CIPStorageUtil.getInstance().getInt("thinkingMode", 0);
                if (activity.presenter != null) {
                    activity.presenter.regenerateChat(message, mode, 0);
                }
                // The popup closes even when no presenter exists, so the click never leaves it
                // open.
                activity.messageOptionsPopup.dismiss();
                break;
            default: // copy
                StatisticsUtils.logClickWithParams(activity, "b_smartassistant_hdmv5220_mc", StatisticsUtils.buildCustomParams("button_name", "复制"));
                // The message content is converted to Markdown by the activity's markwonManager
                // before going to the clipboard, and a success toast follows.
                ClipboardUtil.setText("privacy-token-placeholder", null,
                        activity.markwonManager.toMarkdown(message.getContent(), activity), "privacy-token-placeholder", null);
                ToastUtils.showText(activity, activity.getResources().getString(R.string.copy_success), R.drawable.icon_toast_right, Toast.LENGTH_SHORT);
                activity.messageOptionsPopup.dismiss();
                break;
        }
    }
}
