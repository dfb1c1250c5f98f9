package com.meituan.msi.view;

import android.view.View;

/**
 * Right-button handler: runs the dialog's right listener if one is set, then always dismisses.
 */
class ModalDialog$2 implements View.OnClickListener {
    public final ModalDialog dialog;

    @Override
    public final void onClick(View v) {
        if (dialog.rightClickListener != null) {
            dialog.rightClickListener.onClick(v);
        }
        dialog.dismiss();
    }

    public ModalDialog$2(ModalDialog modalDialog) {
        super();
        dialog = modalDialog;
    }
}
