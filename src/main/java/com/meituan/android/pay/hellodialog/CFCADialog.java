/*
 * Payment dialog created through its Builder, which copies the message and extra parameters onto a
 * new instance. The dialog supplies its own layout resource and reports dialog type 14 to the base
 * class.
 */
package com.meituan.android.pay.hellodialog;

import android.app.Activity;
import android.content.Context;

import com.meituan.android.pay.R;
import com.meituan.android.paybase.common.dialog.PayDialog;
import com.meituan.android.paybase.dialog.BasePayDialog;

import java.util.HashMap;

public class CFCADialog extends PayDialog {

    public static class Builder extends com.meituan.android.paybase.common.dialog.PayDialog.Builder {
        public String message;
        public HashMap<String, Object> extraParams;

        @Override
        public final BasePayDialog build(Activity activity) {
            // The map is assigned by reference, so later changes to the builder's map are visible
            // through the dialog.
            PayDialog cFCADialog = new CFCADialog(activity);
            cFCADialog.message = this.message;
            cFCADialog.extraParams = this.extraParams;
            return cFCADialog;
        }

        public Builder(Activity activity) {
            super(activity);
        }
    }

    public CFCADialog(Context context) {
        super(context);
    }

    @Override
    public final int getLayoutId() {
        return R.layout.mpay__cfca_download_dialog;
    }

    @Override
    public final int getDialogType() {
        return 14;
    }
}
