/*
 * Hides the target view with GONE, which also removes it from the layout, on any click; both type
 * branches do the same thing.
 */
package com.meituan.longcat.android.conversation;

import android.view.View;

public final class HideViewClickListener implements View.OnClickListener {
    public final int type;
    public final View targetView;

    public HideViewClickListener(View targetView, int type) {
        this.type = type;
        this.targetView = targetView;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                this.targetView.setVisibility(View.GONE);
                return;
            default:
                this.targetView.setVisibility(View.GONE);
                return;
        }
    }
}
