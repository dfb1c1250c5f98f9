package com.meituan.longcat.android.conversation;

import android.view.View;

import java.lang.ref.WeakReference;

public final class HideViewClickListener implements View.OnClickListener {
    public final int type;
    public final View targetView;

    public HideViewClickListener(View view, int i) {
        this.type = i;
        this.targetView = view;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Both types hide the view as GONE, so it no longer takes layout space. The type value
        // changes nothing.
        switch (this.type) {
            case 0:
                WeakReference<ConversationActivity> weakReference = ConversationActivity.activityRef;
                this.targetView.setVisibility(8);
                return;
            default:
                WeakReference<ConversationActivity> activityReference = ConversationActivity.activityRef;
                this.targetView.setVisibility(8);
                return;
        }
    }
}
