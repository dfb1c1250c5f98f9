// Stands in for the pay base's loading dialog (paybase.dialog.progressdialog.CustomProgressDialog): a small
// square dialog with a spinner and a message, sized from its Builder.
package com.meituan.android.paybase.dialog.progressdialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class CustomProgressDialog extends Dialog {

    public static class Builder {
        public final Activity activity;
        public int dialogSize = 130;
        public Drawable loadingDrawable;
        public Drawable progressDrawable;
        public int loadingSize = 38;
        public int progressSize = 38;
        public String message;
        public int messageSize = 14;
        public Boolean cancelable = Boolean.TRUE;
        public Boolean showLoading = Boolean.TRUE;
        public Boolean showProgress = Boolean.TRUE;

        public Builder(Activity activity) {
            this.activity = activity;
        }
    }

    public CustomProgressDialog(Builder builder) {
        super(builder.activity);
        float density = builder.activity.getResources().getDisplayMetrics().density;
        LinearLayout root = new LinearLayout(builder.activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        GradientDrawable background = new GradientDrawable();
        background.setColor(0xCC000000);
        background.setCornerRadius(8 * density);
        root.setBackground(background);
        int side = (int) (builder.dialogSize * density);
        root.setMinimumWidth(side);
        root.setMinimumHeight(side);
        if (Boolean.TRUE.equals(builder.showLoading) && Boolean.TRUE.equals(builder.showProgress)) {
            ProgressBar bar = new ProgressBar(builder.activity);
            Drawable drawable = builder.loadingDrawable != null ? builder.loadingDrawable : builder.progressDrawable;
            if (drawable != null) {
                bar.setIndeterminateDrawable(drawable);
            }
            int size = (int) (Math.max(builder.loadingSize, builder.progressSize) * density);
            root.addView(bar, new LinearLayout.LayoutParams(size, size));
        }
        if (builder.message != null) {
            TextView text = new TextView(builder.activity);
            text.setText(builder.message);
            text.setTextColor(0xFFFFFFFF);
            text.setTextSize(TypedValue.COMPLEX_UNIT_SP, builder.messageSize);
            root.addView(text);
        }
        setContentView(root);
        setCancelable(!Boolean.FALSE.equals(builder.cancelable));
    }
}
