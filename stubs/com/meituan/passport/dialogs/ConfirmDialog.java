// Stand-in for the passport SDK's confirm dialog: title, message and two buttons, built by its Builder.
package com.meituan.passport.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.DialogFragment;

public class ConfirmDialog extends DialogFragment {
    public Builder builder;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Builder b = builder != null ? builder : new Builder();
        AlertDialog.Builder dialog = new AlertDialog.Builder(requireContext());
        String title = b.title != null ? b.title : b.titleTextId != 0 ? getString(b.titleTextId) : null;
        if (!TextUtils.isEmpty(title)) {
            dialog.setTitle(title);
        }
        if (!TextUtils.isEmpty(b.message)) {
            dialog.setMessage(b.autoParseHtml ? Html.fromHtml(b.message) : b.message);
        }
        if (b.layoutId != 0 || b.contentLayoutId != 0) {
            dialog.setView(b.layoutId != 0 ? b.layoutId : b.contentLayoutId);
        }
        String confirm = firstText(b.confirmText, b.confirm, b.confirmContent, b.positiveText);
        String cancel = firstText(b.cancelText, b.negative, b.cancelContent, b.negativeText);
        View.OnClickListener onConfirm = b.confirmListener != null ? b.confirmListener : b.positiveListener;
        View.OnClickListener onCancel = b.cancelListener != null ? b.cancelListener : b.negativeListener;
        if (confirm != null) {
            dialog.setPositiveButton(confirm, (d, which) -> click(onConfirm));
        }
        if (cancel != null) {
            dialog.setNegativeButton(cancel, (d, which) -> click(onCancel));
        }
        Dialog result = dialog.create();
        result.setCanceledOnTouchOutside(b.canceledOnTouchOutside);
        return result;
    }

    private void click(View.OnClickListener listener) {
        if (listener != null) {
            listener.onClick(getView());
        }
    }

    private static String firstText(String... texts) {
        for (String text : texts) {
            if (!TextUtils.isEmpty(text)) {
                return text;
            }
        }
        return null;
    }

    public static class Builder {
        public String title;
        public int titleTextId;
        public String message;
        public String confirm;
        public String confirmText;
        public String confirmContent;
        public String positiveText;
        public String cancelText;
        public String cancelContent;
        public String negative;
        public String negativeText;
        public View.OnClickListener confirmListener;
        public View.OnClickListener positiveListener;
        public View.OnClickListener cancelListener;
        public View.OnClickListener negativeListener;
        public View.OnClickListener closeListener;
        public Object viewShowedListener;
        public int layoutId;
        public int contentLayoutId;
        public int dialogType;
        public int buttonStyle;
        public int contentAlign;
        public int theme;
        public String operatorType;
        public boolean autoParseHtml;
        public boolean bcidShow;
        public boolean canceledOnTouchOutside;
        public boolean dialogText;
        public boolean reverseButtonColor;
        public boolean showClose;
        public boolean titleMiddle;

        public ConfirmDialog build() {
            ConfirmDialog dialog = new ConfirmDialog();
            dialog.builder = this;
            return dialog;
        }
    }
}
