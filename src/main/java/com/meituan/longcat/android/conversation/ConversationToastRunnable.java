/*
 * Shows one conversation-outcome toast chosen by toastType, always using the activity's string
 * resources and a short duration. Cases 0 to 3 use the right icon: 0 reports a deleted
 * conversation, 2 a successful rename, and both 1 and 3 a failed rename. Any other value, for
 * example 4 or -1, reports that creating a conversation failed, and it is the only case that uses
 * the warning icon.
 */
package com.meituan.longcat.android.conversation;

import android.widget.Toast;

import com.meituan.longcat.android.R;
import com.meituan.longcat.android.utils.ToastUtils;

public final class ConversationToastRunnable implements Runnable {

    public final int toastType;
    public final ConversationActivity activity;

    public ConversationToastRunnable(ConversationActivity activity, int toastType) {
        this.toastType = toastType;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (this.toastType) {
            case 0:
                ToastUtils.showText(this.activity, this.activity.getResources().getString(R.string.delete_conversation_success), R.drawable.icon_toast_right, Toast.LENGTH_SHORT);
                break;
            case 1:
                ToastUtils.showText(this.activity, this.activity.getResources().getString(R.string.rename_session_fail), R.drawable.icon_toast_right, Toast.LENGTH_SHORT);
                break;
            case 2:
                ToastUtils.showText(this.activity, this.activity.getResources().getString(R.string.rename_session_success), R.drawable.icon_toast_right, Toast.LENGTH_SHORT);
                break;
            case 3:
                ToastUtils.showText(this.activity, this.activity.getResources().getString(R.string.rename_session_fail), R.drawable.icon_toast_right, Toast.LENGTH_SHORT);
                break;
            default:
                ToastUtils.showText(this.activity, this.activity.getResources().getString(R.string.create_conversation_fail), R.drawable.icon_toast_warning, Toast.LENGTH_SHORT);
                break;
        }
    }
}
