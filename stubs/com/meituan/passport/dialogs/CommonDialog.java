// Stand-in for the passport SDK's common dialog: a message with a left and a right button, built by its Builder.
package com.meituan.passport.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.DialogFragment;

public class CommonDialog extends DialogFragment {
    public Builder builder;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Builder b = builder != null ? builder : new Builder();
        AlertDialog.Builder dialog = new AlertDialog.Builder(requireContext()).setMessage(b.content);
        if (b.leftClickText != null) {
            dialog.setNegativeButton(b.leftClickText, (d, which) -> click(b.leftClickAction));
        }
        if (b.rightClickText != null) {
            dialog.setPositiveButton(b.rightClickText, (d, which) -> click(b.rightClickAction));
        }
        return dialog.create();
    }

    private void click(View.OnClickListener listener) {
        if (listener != null) {
            listener.onClick(getView());
        }
    }

    public static class Builder {
        public String content;
        public String leftClickText;
        public String rightClickText;
        public View.OnClickListener leftClickAction;
        public View.OnClickListener rightClickAction;

        public CommonDialog build() {
            CommonDialog dialog = new CommonDialog();
            dialog.builder = this;
            return dialog;
        }
    }
}
