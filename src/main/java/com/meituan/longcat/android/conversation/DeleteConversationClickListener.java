/*
 * Handles the delete dialog's buttons: action 0 confirms the deletion, and any other value only
 * dismisses the fragment.
 */
package com.meituan.longcat.android.conversation;

import android.view.View;

import com.meituan.longcat.android.conversation.ipresenter.ISessionManager;

public final class DeleteConversationClickListener implements View.OnClickListener {
    public final int action;
    public final DeleteConversationFragment fragment;

    public DeleteConversationClickListener(DeleteConversationFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                // Deletion goes through the presenter of the hosting activity. When the activity
                // is not an IConversationView or has no presenter, the dialog still closes and the
                // fragment's session is not deleted.
                this.fragment.dismiss();
                if (this.fragment.getActivity() instanceof IConversationView) {
                    ISessionManager presenter = ((IConversationView) this.fragment.getActivity()).getPresenter();
                    if (presenter != null) {
                        presenter.deleteConversation(this.fragment.session);
                    }
                }
                return;
            case 1:
                this.fragment.dismiss();
                return;
            default:
                this.fragment.dismiss();
                return;
        }
    }
}
