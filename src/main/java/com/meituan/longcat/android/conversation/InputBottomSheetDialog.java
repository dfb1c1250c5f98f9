/*
 * Shows a full-screen, non-draggable bottom sheet for editing message text, and hands the edited
 * text back to the conversation screen that hosts it when the sheet closes. onCreateView inflates
 * the layout, fills the edit box with initialText and keeps the views in fields. onViewCreated
 * then wires the clear, send and close controls, and onStart adjusts the dialog window and sheet
 * behaviour once the dialog exists. The send button's icon and clickability follow whether the box
 * holds any text, and onDismiss copies whatever is left in the box into the activity's input
 * panel.
 */
package com.meituan.longcat.android.conversation;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.WindowCompat;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.meituan.longcat.android.R;
import com.meituan.longcat.android.common.view.inputpanel.SelectImageBean;

import java.util.List;

public class InputBottomSheetDialog extends BottomSheetDialogFragment {

    public String initialText;
    public TextView clearView;

    public EditText inputEditText;
    public ImageView closeButton;
    public ImageView sendButton;
    public boolean isCancelable;
    public boolean isEditable;
    public List<SelectImageBean> selectedImages;
    public static final int DEFAULT_INT = 0;

    /**
     * The system re-creates fragments through this no-argument constructor; such an instance
     * starts with every field at its default, so setText(null) leaves the edit box empty.
     */
    public InputBottomSheetDialog() {
    }

    public InputBottomSheetDialog(String initialText, boolean isCancelable, boolean isEditable, List<SelectImageBean> selectedImages) {
        this.initialText = initialText;
        this.isCancelable = isCancelable;
        this.isEditable = isEditable;
        this.selectedImages = selectedImages;
    }

    @Nullable
    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_input_dialog, container, false);
        // These view fields stay null until this method runs, which is why onDismiss checks
        // inputEditText before reading it.
        inputEditText = view.findViewById(R.id.et_input_text);
        inputEditText.setText(initialText);
        clearView = view.findViewById(R.id.tv_clear);
        closeButton = view.findViewById(R.id.img_close);
        sendButton = view.findViewById(R.id.img_send_message);
        return view;
    }

    @Override
    public final void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        // The text is written back only when the host is a ConversationActivity and the view was
        // created; an empty box is passed on as an empty string.
        if (getActivity() instanceof ConversationActivity && inputEditText != null) {
            ConversationActivity activity = (ConversationActivity) getActivity();
            String text = inputEditText.getText().toString();
            activity.inputPanelView.setInput(text);
        }
    }

    @Override
    public final int getTheme() {
        return R.style.RoundedBottomSheetDialogTheme;
    }

    @Override
    public final void onStart() {
        super.onStart();
        // getDialog() is null before the dialog exists, so every window and sheet change is
        // skipped in that case.
        if (getDialog() != null) {
            Window window = getDialog().getWindow();
            if (window != null) {
                // The keyboard is not opened on its own here, and the window resizes around it
                // once it is shown.
                window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN |
                        WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                // Drawing behind the system bars with a transparent status bar, together with a
                // match-parent window layout, lets the sheet cover the whole screen.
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
                    // Skipping the collapsed state and turning off dragging keeps the sheet fully
                    // expanded, so a swipe cannot collapse or hide it.
                    behavior.setSkipCollapsed(true);
                    behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                    behavior.setDraggable(false);
                }
            }
        }
    }

    @Override
    public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        clearView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                inputEditText.setText(null);
                sendButton.setImageResource(R.drawable.icon_send_message_unavailable);
                sendButton.setClickable(false);
            }
        });
        // Send and close share one listener class, told apart by the index passed with this
        // fragment: 0 here for send, 1 for close below.
        sendButton.setOnClickListener(new InputSheetClickListener(this, 0));
        inputEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any non-empty text, even only spaces, enables send; an empty box shows the
                // unavailable icon and makes the button unclickable.
                if (s.length() > 0) {
                    sendButton.setImageResource(R.drawable.icon_send_message_available);
                    sendButton.setClickable(true);
                } else {
                    sendButton.setImageResource(R.drawable.icon_send_message_unavailable);
                    sendButton.setClickable(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        closeButton.setOnClickListener(new InputSheetClickListener(this, 1));
    }
}
