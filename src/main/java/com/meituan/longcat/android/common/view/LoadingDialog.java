/*
 * A dialog that shows a looping loading image. onCreate inflates the layout and binds an inflated
 * animator to the image; show starts that animator and dismiss cancels it. Cancel flags set
 * through the overridden setters are remembered and re-applied on each show. Both default to
 * false, so the dialog cannot be cancelled unless the caller enables it.
 */
package com.meituan.longcat.android.common.view;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.widget.ImageView;

import com.meituan.longcat.android.R;

public class LoadingDialog extends Dialog {
    public Animator loadingAnimator;
    public ImageView loadingImage;
    public boolean cancelable = false;
    public boolean canceledOnTouchOutside = false;

    public LoadingDialog(Context context) {
        super(context);
    }

    @Override
    public final void dismiss() {
        try {
            super.dismiss();
            // Only a running animator is cancelled. Errors thrown while dismissing are caught and
            // handed to a_2.y instead of propagating.
            if (loadingAnimator != null && loadingAnimator.isRunning()) {
                loadingAnimator.cancel();
            }
        } catch (Exception e) {
            android.support.v4.media.a_2.y(e, new StringBuilder("LoadingDialog | show | ERROR = "));
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_loading_dialog);
        loadingImage = findViewById(R.id.img_loading);

        loadingAnimator = AnimatorInflater.loadAnimator(getContext(), R.animator.progress_dialog_animation);
        loadingAnimator.setTarget(loadingImage);
    }

    @Override
    public final void setCancelable(boolean cancelable) {
        super.setCancelable(cancelable);
        this.cancelable = cancelable;
    }

    @Override
    public final void setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
        super.setCanceledOnTouchOutside(canceledOnTouchOutside);
        this.canceledOnTouchOutside = canceledOnTouchOutside;
    }


    @Override
    public final void show() {
        try {
            super.show();
            // super.show() runs onCreate on first display, so the animator exists from here on.
            // The stored flags are re-applied after that call.
            setCancelable(cancelable);
            setCanceledOnTouchOutside(canceledOnTouchOutside);
            if (loadingAnimator != null) {
                loadingAnimator.start();
            }

            Window window = getWindow();
            if (window != null) {
                // The window background is replaced every time the dialog is shown.
                window.setBackgroundDrawableResource(R.drawable.custom_dialog_background);
            }
        } catch (Exception e) {
            android.support.v4.media.a_2.y(e, new StringBuilder("LoadingDialog | show | ERROR = "));
        }
    }

}
