/*
 * Handles the confirm and close buttons of the rename dialog by type: 0 validates the new name and
 * applies it, and any other value just dismisses. The new title is written into the fragment's
 * sessionTitle, and that same object is then passed to the presenter.
 */
package com.meituan.longcat.android.conversation;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.meituan.longcat.android.R;
import com.meituan.longcat.android.conversation.ipresenter.ISessionManager;
import com.meituan.longcat.android.utils.ToastUtils;

/**
 * 合并点击监听器，用于 RenameConversationFragment（okBtn = type 0, closeBtn = type 1）
 */
public final class RenameClickListener implements View.OnClickListener {

    public final int type;
    public final RenameConversationFragment fragment;

    public RenameClickListener(RenameConversationFragment fragment, int type) {
        this.type = type;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        switch (type) {
            case 0: // okBtn
                // An empty or missing text field does nothing at all, leaving the dialog open with
                // no message.
                if (fragment.nameEditText != null && !TextUtils.isEmpty(fragment.nameEditText.getText())) {
                    String name = fragment.nameEditText.getText().toString();
                    // Whitespace-only input such as "   " passes the emptiness check above, so it
                    // is caught here with a warning toast and the dialog stays open.
                    if (name.trim().isEmpty()) {
                        ToastUtils.showText(fragment.requireContext(),
                                fragment.requireContext().getResources().getString(R.string.rename_session_fail_name_is_null),
                                R.drawable.icon_toast_warning, Toast.LENGTH_SHORT);
                    } else {
                        fragment.dismiss();
                        fragment.sessionTitle.setTitle(fragment.nameEditText.getText().toString());
                        if (fragment.getActivity() instanceof IConversationView) {
                            ISessionManager presenter = ((IConversationView) fragment.getActivity()).getPresenter();
                            if (presenter != null) {
                                // The presenter is reached only when the host activity implements
                                // IConversationView and supplies one; otherwise only the local
                                // title changes.
                                presenter.renameConversation(fragment.sessionTitle);
                            }
                        }
                    }
                }
                break;
            default: // closeBtn
                fragment.dismiss();
                break;
        }
    }
}
