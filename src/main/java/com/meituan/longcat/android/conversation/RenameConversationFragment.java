/*
 * Shows a full-screen bottom sheet in which the user types a new name for a conversation, with
 * confirm and cancel buttons. The session's id and current title arrive in a SessionTitleModel;
 * they are written to the saved instance state and rebuilt from it in onCreate when the system
 * re-creates the sheet. onCreateView needs that model to be present, because it shows the current
 * title as the hint. onStart then asks for the keyboard to be shown, expands the sheet, focuses
 * the name box again and posts a delayed follow-up task.
 */
package com.meituan.longcat.android.conversation;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.WindowCompat;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.meituan.longcat.android.R;
import com.meituan.longcat.android.net.models.conversation.SessionTitleModel;

public class RenameConversationFragment extends BottomSheetDialogFragment {

    /**
     * Must be non-null by the time onCreateView runs: either passed to the constructor or rebuilt
     * from the saved "sid" and "title" values.
     */
    public SessionTitleModel sessionTitle;
    public EditText nameEditText;
    public static final int DEFAULT_INT = 0;

    /**
     * Used when the system re-creates the fragment; sessionTitle is then filled in onCreate from
     * the saved state.
     */
    public RenameConversationFragment() {
    }

    public RenameConversationFragment(SessionTitleModel sessionTitle) {
        this.sessionTitle = sessionTitle;
    }

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A sheet re-created by the system gets its session back from the values saved below.
        if (sessionTitle == null && savedInstanceState != null) {
            sessionTitle = new SessionTitleModel();
            sessionTitle.setSid(savedInstanceState.getString("sid"));
            sessionTitle.setTitle(savedInstanceState.getString("title"));
        }
    }

    @Override
    public final void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Nothing is saved when no model is held, and a re-created sheet then gets no model in
        // onCreate.
        if (sessionTitle != null) {
            outState.putString("sid", sessionTitle.getSid());
            outState.putString("title", sessionTitle.getTitle());
        }
    }

    @Nullable
    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_rename_conversation_dialog, container, false);
        // One listener class serves both buttons, told apart by the index: 0 for confirm, 1 for
        // cancel.
        view.findViewById(R.id.btn_confirm).setOnClickListener(new RenameClickListener(this, 0));
        view.findViewById(R.id.btn_cancel).setOnClickListener(new RenameClickListener(this, 1));
        nameEditText = view.findViewById(R.id.tv_dialog_content);
        // The current title is shown only as a hint, so the box itself starts empty.
        nameEditText.setHint(sessionTitle.getTitle());
        nameEditText.requestFocus();
        return view;
    }

    @Override
    public final int getTheme() {
        return R.style.RoundedBottomSheetDialogTheme;
    }

    @Override
    public final void onStart() {
        super.onStart();
        if (getDialog() != null) {
            Window window = getDialog().getWindow();
            if (window != null) {
                // Unlike the input sheet, the keyboard is requested as always visible here, and
                // the window resizes around it.
                window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE |
                        WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                WindowCompat.setDecorFitsSystemWindows(window, false);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(Color.TRANSPARENT);
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            }
            if (getDialog() instanceof BottomSheetDialog) {
                BottomSheetDialog bottomSheetDialog = (BottomSheetDialog) getDialog();
                View bottomSheet = bottomSheetDialog.findViewById(R.id.design_bottom_sheet);
                if (bottomSheet != null) {
                    BottomSheetBehavior<View> behavior = BottomSheetBehavior.from(bottomSheet);
                    // Expanded, not collapsible and not draggable, so a swipe cannot hide the
                    // sheet.
                    behavior.setSkipCollapsed(true);
                    behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                    behavior.setDraggable(false);
                }
            }
            // Focus is requested again once the dialog has started, and a task with index 2 is
            // posted on the edit box's queue 100 ms later, so it runs after this start pass has
            // finished.
            if (nameEditText != null) {
                nameEditText.requestFocus();
                nameEditText.postDelayed(new AdapterActionRunnable(this, 2), 100);
            }
        }
    }

}
