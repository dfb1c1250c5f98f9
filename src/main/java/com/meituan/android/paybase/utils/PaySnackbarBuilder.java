/*
 * Snackbar builder that restyles the bar just before showing it. Background color and corner
 * radius are always set. When the bar's root view is a LinearLayout, it also gets 16 sp text, an
 * optional highlighted title and a success or error icon. Callers set title and toastType on the
 * public fields before calling show.
 */
package com.meituan.android.paybase.utils;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.meituan.android.paybase.R;
import com.meituan.android.paybase.dialog.ToastUtils;
import com.sankuai.meituan.android.ui.widget.SnackbarBuilder;

public class PaySnackbarBuilder extends SnackbarBuilder {
    public String title;
    public ToastUtils.ToastType toastType;
    public String message;

    public PaySnackbarBuilder(@NonNull View view, CharSequence charSequence, int duration) {
        super(view, charSequence, duration);
        // charSequence must be non-null. The text captured here is what show later passes for
        // highlighting.
        message = charSequence.toString();
    }

    @Override
    public final void show() {
        final View rFromV = this.getView();
        // With no view, nothing is styled and super.show is never reached.
        if (rFromV == null) {
            return;
        }

        this.setBackgroundColor(this.getView().getContext().getResources().getColor(R.color.paybase__toast_background_color));
        this.setCornerRadius(rFromV.getContext().getResources().getDimensionPixelSize(R.dimen.paybase__toast_radius));
        if (rFromV instanceof LinearLayout) {
            TextView snackTv = (TextView) this.getView().findViewById(R.id.snackbar_text);
            if (snackTv != null) {
                snackTv.setTextSize(16.0f);
            }

            TextView tv = (TextView) rFromV.findViewById(R.id.snackbar_text);
            if (tv != null && !TextUtils.isEmpty(title)) {
                tv.setText(ToastUtils.getHighlightText(message, title, rFromV.getContext().getResources().getColor(R.color.paybase__black3)));
            }

            View view = null;
            // Only the success and exception types get an icon; any other or a null toastType
            // shows none.
            if (ToastUtils.ToastType.TOAST_TYPE_SUCCESS == toastType) {
                view = View.inflate(rFromV.getContext(), R.layout.paybase__toast_icon_right, null);
            } else if (ToastUtils.ToastType.TOAST_TYPE_EXCEPTION == toastType) {
                view = View.inflate(rFromV.getContext(), R.layout.paybase__toast_icon_error, null);
            }

            if (view != null) {
                addIcon(view);
            }
        }

        super.show();
    }

}
