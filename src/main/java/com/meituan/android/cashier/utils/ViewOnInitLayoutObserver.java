/*
 * One-shot global layout listener that unregisters itself on the first layout pass and hands the
 * view to the handler.
 */
package com.meituan.android.cashier.utils;

import android.view.View;
import android.view.ViewTreeObserver;

public class ViewOnInitLayoutObserver implements ViewTreeObserver.OnGlobalLayoutListener {

    public final View view;
    public final Handler handler;

    public ViewOnInitLayoutObserver(View v, Handler h) {
        view = v;
        handler = h;
    }

    @Override
    public final void onGlobalLayout() {
        // With a null view or handler it stays registered and does nothing.
        if (view != null && handler != null) {
            view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            handler.onInitLayout(view);
        }
    }

    public interface Handler {

        void onInitLayout(View view);
    }
}
