/*
 * Adapts DefaultLoadingDialog to the LoadingDialog protocol. create must run before show has any
 * effect, and dismiss, isShowing and show each treat a missing dialog as nothing to do.
 */
package com.meituan.android.neohybrid.app.base.view;

import android.content.Context;

import com.meituan.android.neohybrid.protocol.view.LoadingDialog;

public class DefaultLoadingImpl implements LoadingDialog {

    public DefaultLoadingDialog dialog;

    @Override
    public final void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    @Override
    public final boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    @Override
    public final void show(String msg) {
        if (dialog != null) {
            dialog.showMessage(msg);
        }
    }

    @Override
    public final void create(Context context) {
        // Each call replaces the previous dialog without dismissing it.
        dialog = new DefaultLoadingDialog(context);
    }
}
