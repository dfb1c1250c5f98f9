/*
 * A bottom sheet that asks the user to confirm deleting a chat, with a preview built from the
 * "chatContent" argument. The window is dimmed by half, has a transparent background, and closes
 * on back or an outside touch. The cancel and confirm buttons each get a
 * DeleteConfirmClickListener, tagged 0 and 1.
 */
package com.meituan.longcat.android.conversation;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.meituan.longcat.android.R;

public class DeleteConfirmDialog extends BottomSheetDialogFragment {
    public String chatContent;
    public OnDeleteConfirmListener deleteConfirmListener;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // A missing key yields "". Missing arguments leave the field null. Either way the
            // preview is not built.
            chatContent = getArguments().getString("chatContent", "");
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // The cast holds because BottomSheetDialogFragment creates a BottomSheetDialog.
        BottomSheetDialog dialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setDimAmount(0.5f);
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_delete_conversation_dialog, container, false);

        TextView tvDialogContent = view.findViewById(R.id.tv_dialog_content);
        Button btnCancel = view.findViewById(R.id.btn_cancel);
        Button btnConfirm = view.findViewById(R.id.btn_confirm);

        // Example: 60 characters show the first 50 plus "...", while 50 or fewer are shown whole.
        // Empty or null content keeps the layout's own text.
        if (chatContent != null && !chatContent.isEmpty()) {
            String displayContent = chatContent.length() > 50 ?
                chatContent.substring(0, 50) + "..." : chatContent;
            tvDialogContent.setText(getString(R.string.delete_chat_message) + "\n\n" + getString(R.string.chat_content_preview, displayContent));
        }

        // Tag 0 is cancel and tag 1 is confirm; both share one listener class.
        btnCancel.setOnClickListener(new DeleteConfirmClickListener(this,0));

        btnConfirm.setOnClickListener(new DeleteConfirmClickListener(this,1));

        return view;
    }

    /**
     * Receives the content string of the chat being deleted.
     */
    public interface OnDeleteConfirmListener {
        void onConfirmDelete(String content);
    }
}
