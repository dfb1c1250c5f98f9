// Stands in for the pay base's plain dialog base (paybase.dialog.BaseDialog): an Android Dialog with an optional theme.
package com.meituan.android.paybase.dialog;

import android.app.Dialog;
import android.content.Context;

public class BaseDialog extends Dialog {
    public BaseDialog(Context context) {
        super(context);
    }

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
    }
}
