/*
 * One click listener class shared by several views, with type choosing the action and what target
 * must be: 0 closes a CodeViewerActivity, 1 copies that activity's code to the clipboard, and any
 * other value drives an IconTextWidget. A target that does not match its type throws
 * ClassCastException on click.
 */
package com.meituan.longcat.android.conversation;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

public final class ClickActionListener implements View.OnClickListener {
    public final int type;
    public final Object target;

    public ClickActionListener(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                ((CodeViewerActivity) this.target).finish();
                return;
            case 1:
                CodeViewerActivity codeViewerActivity = (CodeViewerActivity) this.target;
                String code = codeViewerActivity.codeContent;
                // Empty or null code shows a toast and leaves the clipboard untouched.
                if (code == null || code.isEmpty()) {
                    Toast.makeText(codeViewerActivity, "代码内容为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                ClipboardManager clipboardManager = (ClipboardManager) codeViewerActivity.getSystemService(Context.CLIPBOARD_SERVICE);
                // When the clipboard service is unavailable, the click does nothing and shows no
                // toast.
                if (clipboardManager != null) {
                    clipboardManager.setPrimaryClip(ClipData.newPlainText("code", codeViewerActivity.codeContent));
                    Toast.makeText(codeViewerActivity, "代码已复制", Toast.LENGTH_SHORT).show();
                    return;
                }
                return;
            default:
                IconTextWidget iconTextWidget = (IconTextWidget) this.target;
                // Only widgetType 1 toggles its checked state, and it does so before the listener
                // runs, so the listener sees the new state.
                if (iconTextWidget.widgetType == 1) {
                    iconTextWidget.checked = !iconTextWidget.checked;
                    iconTextWidget.updateView();
                }
                IconTextWidget.OnQuickBtnClickListener onQuickBtnClickListener = iconTextWidget.quickBtnClickListener;
                if (onQuickBtnClickListener != null) {
                    onQuickBtnClickListener.onClick();
                    return;
                }
                return;
        }
    }
}
