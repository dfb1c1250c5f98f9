package com.meituan.msi.view;

import android.view.View;

/**
 * Left-button handler: runs the dialog's left listener if one is set, then always dismisses.
 */
class ModalDialog$1 implements View.OnClickListener {
    public final ModalDialog dialog;

    @Override
    public final void onClick(View v) {
        if (dialog.leftClickListener != null) {
            dialog.leftClickListener.onClick(v);
        }
        dialog.dismiss();
    }

    public ModalDialog$1(ModalDialog modalDialog) {
        super();
        dialog = modalDialog;
    }
}
