// Stands in for the pay base's progress dialog: a dialog showing the logo and a progress text.
package com.meituan.android.paybase.dialog.progressdialog;

import android.app.Activity;
import android.app.Dialog;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class MTProgressDialog extends Dialog {
    public MTProgressDialog(Activity activity, int logoRes, String text) {
        super(activity);
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        ImageView logo = new ImageView(activity);
        logo.setImageResource(logoRes);
        layout.addView(logo);
        TextView textView = new TextView(activity);
        textView.setText(text);
        layout.addView(textView);
        setContentView(layout);
    }
}
