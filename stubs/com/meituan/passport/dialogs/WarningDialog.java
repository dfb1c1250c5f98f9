// Stand-in for the passport SDK's warning dialog: a message with one button.
package com.meituan.passport.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.DialogFragment;

public class WarningDialog extends DialogFragment {
    public Builder builder;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Builder b = builder != null ? builder : new Builder();
        AlertDialog dialog = new AlertDialog.Builder(getActivity()).setMessage(b.message)
                .setPositiveButton(b.buttonText, null).create();
        dialog.setOnShowListener(d -> dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v -> {
            dismissAllowingStateLoss();
            if (b.clickListener != null) {
                b.clickListener.onClick(v);
            }
        }));
        return dialog;
    }

    public static class Builder {
        public String message;
        public String buttonText;
        public View.OnClickListener clickListener;

        public WarningDialog build() {
            WarningDialog dialog = new WarningDialog();
            dialog.builder = this;
            return dialog;
        }
    }
}
