// Stands in for the pay base's typed dialog: a BasePayDialog with a message, extra report params and a dialog type.
package com.meituan.android.paybase.common.dialog;

import android.app.Activity;
import android.content.Context;

import com.meituan.android.paybase.dialog.BasePayDialog;

import java.util.HashMap;

public class PayDialog extends BasePayDialog {
    public String message;
    public HashMap<String, Object> extraParams;
    public String title;
    public HashMap<String, Object> params;

    public PayDialog(Context context) {
        super(context);
    }

    public int getDialogType() {
        return 0;
    }

    public static class Builder extends BasePayDialog.Builder {
        public Builder(Activity activity) {
            super(activity);
        }

        /** The dialog this builder makes; subclasses return their own type. */
        public BasePayDialog build(Activity activity) {
            return new PayDialog(activity);
        }

        @Override
        public BasePayDialog createDialog(Activity activity) {
            return build(activity);
        }
    }
}
