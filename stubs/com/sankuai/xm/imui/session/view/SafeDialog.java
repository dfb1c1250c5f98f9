// Stands in for the IM UI kit's dialog: an Android alert dialog.
package com.sankuai.xm.imui.session.view;

import android.app.AlertDialog;
import android.content.Context;

public class SafeDialog {
    public static class Builder extends AlertDialog.Builder {
        public Builder(Context context) {
            super(context);
        }
    }
}
