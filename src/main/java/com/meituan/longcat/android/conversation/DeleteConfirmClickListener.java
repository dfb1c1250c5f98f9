package com.meituan.longcat.android.conversation;

import android.view.View;

/**
 * Index 0 (cancel) just dismisses the dialog. Any other index (confirm) first hands chatContent to
 * the dialog's delete listener, when one is set.
 */
public final class DeleteConfirmClickListener implements View.OnClickListener {
    public final DeleteConfirmDialog dialog;
    public final int buttonIndex;

    public DeleteConfirmClickListener(DeleteConfirmDialog dialog, int buttonIndex) {
        this.buttonIndex = buttonIndex;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        switch (this.buttonIndex) {
            case 0:
                this.dialog.dismiss();
                return;
            default:
                if (this.dialog.deleteConfirmListener != null) {
                    this.dialog.deleteConfirmListener.onConfirmDelete(this.dialog.chatContent);
                }
                this.dialog.dismiss();
                return;
        }
    }
}
