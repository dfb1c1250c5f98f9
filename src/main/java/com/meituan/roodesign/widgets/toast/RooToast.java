/*
 * Styles the wrapped builder once, in the constructor, converting each dp size to pixels with the
 * builder's view context and then storing the builder in the public field.
 */
package com.meituan.roodesign.widgets.toast;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;

import com.meituan.roodesign.widgets.internal.DensityUtil;
import com.sankuai.meituan.android.ui.widget.SnackbarBuilder;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * A rooToast wraps a {@link SnackbarBuilder} and applies the toast's corner radius, max width and margins.
 */
public class RooToast {

    @NonNull
    public SnackbarBuilder snackbarBuilder;

    public RooToast(@NonNull SnackbarBuilder snackbarBuilder) {
        // The dp conversion needs a Context, so a builder without a view is stored with no styling
        // applied.
        if (snackbarBuilder.getView() != null) {
            Context context = snackbarBuilder.getView().getContext();
            snackbarBuilder.setCornerRadius(DensityUtil.dpToPx(context, 12f));
            snackbarBuilder.setMaxWidth2(DensityUtil.dpToPx(context, 240f));
            int margin = DensityUtil.dpToPx(context, 12f);
            // Margins are set only when the builder already holds a snackbar, while radius and
            // width are set whenever a view exists.
            if (snackbarBuilder.snackbar != null) {
                snackbarBuilder.setMargins2(margin, margin, margin, margin);
            }
        }
        this.snackbarBuilder = snackbarBuilder;
    }

    /**
     * RooToast duration.
     */
    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    @Retention(RetentionPolicy.SOURCE)
    public @interface Duration{}
}
