/*
 * Makes the owning adapter's Recce root view visible, then forces a redraw and a fresh layout
 * pass. It is posted to the root view when first-screen rendering reports finished.
 */
package com.meituan.android.neohybrid.kernel.recce;

import android.view.View;

public final class ContentVisibilityRunnable implements Runnable {

    public ContentVisibilityRunnable(RecceWebCompatImpl webCompat) {
        this.webCompat = webCompat;
    }

    @Override
    public final void run() {
        RecceWebCompatImpl owner = this.webCompat;
        owner.rootView.setVisibility(View.VISIBLE);
        owner.rootView.invalidate();
        owner.rootView.requestLayout();
    }

    public final RecceWebCompatImpl webCompat;
}
