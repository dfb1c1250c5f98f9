// Stands in for the pay base's typed dialog: a BasePayDialog with a message, extra report params and a dialog type;
// its Builder also takes chained setters and a single-button form (buttonText/buttonListener).
package com.meituan.android.paybase.common.dialog;

import android.app.Activity;
import android.app.Dialog;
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
        public String message;
        public String subMessage;
        public String buttonText;
        public OnClickDialogButton buttonListener;
        public String positiveButtonText;
        public OnClickDialogButton positiveButtonListener;

        public Builder(Activity activity) {
            super(activity);
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setContent(String content) {
            this.content = content;
            return this;
        }

        public Builder setPositiveButton(String text, OnClickDialogButton listener) {
            this.positiveText = text;
            this.positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(String text, OnClickDialogButton listener) {
            this.negativeText = text;
            this.negativeListener = listener;
            return this;
        }

        public Builder setNegativeButtonTextColor(int color) {
            this.negativeColor = color;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
            this.canceledOnTouchOutside = canceledOnTouchOutside;
            return this;
        }

        public Builder setCloseButtonVisible(boolean visible) {
            this.closeButtonVisible = visible;
            return this;
        }

        public Builder setCloseButton(OnClickDialogButton listener) {
            this.closeListener = listener;
            return this;
        }

        public final Dialog build() {
            return create();
        }

        /** The dialog this builder makes; subclasses return their own type. */
        public BasePayDialog build(Activity activity) {
            return new PayDialog(activity);
        }

        /** Message and sub-message fill the content when no content was given; the single button becomes the positive one. */
        @Override
        public BasePayDialog createDialog(Activity activity) {
            if (content == null && message != null) {
                content = subMessage == null ? message : message + "\n" + subMessage;
            }
            if (positiveButtonText != null && positiveText == null) {
                positiveText = positiveButtonText;
                positiveListener = positiveButtonListener;
            }
            if (buttonText != null && positiveText == null) {
                positiveText = buttonText;
                positiveListener = buttonListener;
            }
            return build(activity);
        }
    }
}
