/*
 * Password-setting confirmation dialog built on the shared pay-dialog base, supplying its own
 * layout and a fixed content text size. Its Builder creates the dialog and carries a title and a
 * parameter map onto it.
 */
package com.meituan.android.pay.widget.dialog;

import android.app.Activity;
import android.content.Context;

import com.meituan.android.pay.R;
import com.meituan.android.paybase.common.dialog.PayDialog;
import com.meituan.android.paybase.dialog.BasePayDialog;

import java.util.HashMap;

public class SetPwdConfirmDialog extends PayDialog {
    public SetPwdConfirmDialog(Context context) {
        super(context);
    }

    @Override
    public final int getLayoutId() {
        return R.layout.mpay__set_pwd_confirm_dialog;
    }

    @Override
    public final int getContentTextSize() {
        // Overrides the base content size with 14 for this layout.
        return 14;
    }

    public static class Builder extends PayDialog.Builder {
        public String title;
        public HashMap<String, Object> params;

        public Builder(Activity activity) {
            super(activity);
        }

        @Override
        public final BasePayDialog createDialog(Activity activity) {
            SetPwdConfirmDialog dialog = new SetPwdConfirmDialog(activity);
            // The builder's title and params are copied onto the new dialog before it is returned.
            // A field left unset on the builder arrives as null.
            dialog.title = title;
            dialog.params = params;
            return dialog;
        }
    }
}
