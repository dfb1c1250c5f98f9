/*
 * Dialog that spans the window's visible display width and sits at the bottom of the screen. show
 * sets the window size and gravity first, then shows the dialog only when the stored context is an
 * Activity that is not finishing. Exceptions from showing or dismissing are printed and logged,
 * never rethrown.
 */
package com.meituan.msi.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.meituan.msi.log.ApiLog;
import com.meituan.msi.runtime.R;
import com.meituan.msi.util.Utils;

public class BottomDialog extends Dialog {
    public Context context;

    public BottomDialog(Context context) {
        super(context, R.style.MSIBackgroundSelectedDialog);
        this.context = context;
    }

    @Override
    public final void dismiss() {
        try {
            super.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
            ApiLog.e(Utils.buildExceptionMessage("dialog", e));
        }
    }

    @Override
    public final void show() {
        Window window = this.getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            ViewGroup root = (ViewGroup) getWindow().getDecorView();
            Rect rect = new Rect();
            root.getWindowVisibleDisplayFrame(rect);
            // The visible frame is used, so areas covered by system bars are excluded from the
            // width.
            int screenWidth = rect.right - rect.left;
            params.width = screenWidth;
            params.gravity = Gravity.BOTTOM;
            window.setAttributes(params);
        }
        try {
            // A context that is null, not an Activity, or a finishing Activity makes show do
            // nothing, without logging.
            if (this.context != null && this.context instanceof Activity && !((Activity) this.context).isFinishing()) {
                super.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            ApiLog.e(Utils.buildExceptionMessage("dialog", e));
        }

    }


}
