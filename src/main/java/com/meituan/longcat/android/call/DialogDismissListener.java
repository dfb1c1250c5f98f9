/*
 * Click handler that dismisses the given dialog and then runs the optional action.
 */
package com.meituan.longcat.android.call;

import android.app.AlertDialog;
import android.view.View;

public final class DialogDismissListener implements View.OnClickListener {
    public final int mode;
    public final AlertDialog dialog;
    public final Runnable action;

    public DialogDismissListener(AlertDialog alertDialog, Runnable runnable, int mode) {
        this.mode = mode;
        this.dialog = alertDialog;
        this.action = runnable;
    }

    @Override
    public final void onClick(View view) {
        Runnable runnable = this.action;
        AlertDialog alertDialog = this.dialog;
        // Mode 0 and every other mode run the same steps: dismiss is requested first, and the
        // action runs afterwards.
        switch (this.mode) {
            case 0:
                alertDialog.dismiss();
                // A null action is allowed, and the click then only closes the dialog.
                if (runnable != null) {
                    runnable.run();
                    return;
                }
                return;
            default:
                alertDialog.dismiss();
                if (runnable != null) {
                    runnable.run();
                    return;
                }
                return;
        }
    }
}
