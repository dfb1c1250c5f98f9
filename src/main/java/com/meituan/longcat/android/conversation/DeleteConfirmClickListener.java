package com.meituan.longcat.android.conversation;

import android.view.View;

/**
 * Every button index just dismisses the dialog. Index 0 and all other values behave the same.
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
                this.dialog.dismiss();
                return;
        }
    }
}
