// Stand-in for MSI's shortcut tip dialog: title, message and two buttons, built in code.
package com.meituan.msi.api.shortcut;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;


public class ShortCutMessageDialog extends Dialog {
    public interface OnButtonClickListener {
        void onLeftClickListener(ShortCutMessageDialog dialog);

        void onRightClickListener(ShortCutMessageDialog dialog);
    }

    public static class Builder {
        public Context context;
        public String title;
        public String message;
        public String leftText;
        public String rightText;
        public OnButtonClickListener listener;
    }

    public final TextView titleView;
    public final TextView messageView;
    public final TextView leftButton;
    public final TextView rightButton;
    public final View buttonLayout;

    public ShortCutMessageDialog(Context context) {
        super(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        root.setPadding(pad, pad, pad, pad);
        titleView = new TextView(context);
        messageView = new TextView(context);
        LinearLayout buttons = new LinearLayout(context);
        leftButton = new TextView(context);
        rightButton = new TextView(context);
        buttons.addView(leftButton, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(rightButton, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        buttonLayout = buttons;
        root.addView(titleView);
        root.addView(messageView);
        root.addView(buttons);
        setContentView(root);
    }
}
