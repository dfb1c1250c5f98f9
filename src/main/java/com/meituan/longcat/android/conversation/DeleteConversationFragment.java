/*
 * A rounded bottom sheet for confirming the deletion of a conversation session held as a
 * SessionTitleModel. Only the session's sid survives re-creation, through the saved state. The
 * confirm, cancel and close controls get DeleteConversationClickListener instances tagged 0, 1 and
 * 2.
 */
package com.meituan.longcat.android.conversation;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.meituan.longcat.android.R;
import com.meituan.longcat.android.net.models.conversation.SessionTitleModel;

public class DeleteConversationFragment extends BottomSheetDialogFragment {
    public SessionTitleModel session;

    /**
     * The no-argument form lets the system re-create the fragment. session then stays null until
     * onCreate restores it.
     */
    public DeleteConversationFragment() {
    }

    /**
     * The model is kept only in the field, not in the arguments, so re-creation keeps just its
     * sid.
     */
    public DeleteConversationFragment(SessionTitleModel sessionTitleModel) {
        session = sessionTitleModel;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A sheet re-created by the system gets its session back from the sid saved below.
        if (session == null && savedInstanceState != null) {
            // The rebuilt model carries only the sid; its other fields keep their defaults.
            session = new SessionTitleModel();
            session.setSid(savedInstanceState.getString("sid"));
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // With a null session nothing is saved, so session stays null after re-creation.
        if (session != null) {
            outState.putString("sid", session.getSid());
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_delete_conversation_dialog, container, false);

        View btnConfirm = view.findViewById(R.id.btn_confirm);
        btnConfirm.setOnClickListener(new DeleteConversationClickListener(this,0));
        
        View btnCancel = view.findViewById(R.id.btn_cancel);
        btnCancel.setOnClickListener(new DeleteConversationClickListener(this,1));
        
        View btnClose = view.findViewById(R.id.img_close);
        btnClose.setOnClickListener(new DeleteConversationClickListener(this,2));

        return view;
    }

    @Override
    public int getTheme() {
        return R.style.RoundedBottomSheetDialogTheme;
    }
}
