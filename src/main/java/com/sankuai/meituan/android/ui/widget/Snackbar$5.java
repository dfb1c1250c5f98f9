package com.sankuai.meituan.android.ui.widget;

import android.view.View;

class Snackbar$5 implements SnackbarLayout.OnLayoutChangeListener {
    public final Snackbar snackbar;

    public Snackbar$5(Snackbar snackbar) {
        this.snackbar = snackbar;
    }

    @Override
    public final void onLayoutChange(View view, int left, int top, int right, int bottom) {
        // Unregisters first so later layout passes don't restart the timeout. Only the first
        // layout counts.
        this.snackbar.snackbarLayout.setOnLayoutChangeListener(null);
        this.snackbar.showView();
    }
}
