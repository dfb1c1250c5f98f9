/*
 * Shows a non-cancelable loading dialog with an optional message and an icon that spins in
 * 30-degree jumps. showMessage shows the dialog, lays out the message or collapses it, then
 * restarts an endless rotation animator; dismiss hides the dialog and cancels that animator. The
 * rotation position sits in a static field, so a later dialog continues from the angle where the
 * last one stopped.
 */
package com.meituan.android.neohybrid.app.base.view;

import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Context;
import android.meituan.com.neohybrid.R;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

public class DefaultLoadingDialog extends Dialog {
    /**
     * Last animated step, shared by all instances; it can exceed 11, so showMessage reduces it
     * modulo 12.
     */
    public static int rotationStep;
    public String message;
    public TextView messageView;
    public ImageView iconView;
    public ValueAnimator animator;
    public LinearLayout container;

    @Override
    @Deprecated
    public final void show() {
        // Routes the plain show through showMessage with no text.
        showMessage("");
    }

    public final void showMessage(String msg) {
        // Calling super.show() first lets the dialog run onCreate on its first show, which binds
        // messageView, iconView and container before they are touched below.
        super.show();
        message = msg;
        if (!TextUtils.isEmpty(message)) {
            messageView.setText(message);
            // Padding is given in dp and converted to pixels, e.g. density 2 gives 15 px above the
            // text.
            messageView.setPadding(0, ((int) (messageView.getResources().getDisplayMetrics().density * 7.5)), 0, 0);
            messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);
            container.setPadding(0, (int) (messageView.getResources().getDisplayMetrics().density * 5.5), 0, 0);
        } else {
            // With no message the text is shrunk to size 0 and padding removed, so only the icon
            // takes space.
            iconView.setPadding(0, 0, 0, 0);
            messageView.setPadding(0, 0, 0, 0);
            messageView.setTextSize(0f);
        }
        // Cancels the animator from a prior show so two animators never drive the icon at once.
        if (animator != null) {
            animator.cancel();
        }
        // Example: rotationStep 14 gives step 2, values 2 to 13 and angles 60 to 390 degrees, one
        // full turn per cycle that starts where the last one stopped.
        int step = rotationStep % 12;
        animator = ValueAnimator.ofInt(step, step + 1, step + 2, step + 3, step + 4, step + 5, step + 6, step + 7, step + 8, step + 9, step + 10, step + 11);
        iconView.setRotation(30f * step);
        animator.addUpdateListener((valueAnimator) -> {
            rotationStep = ((int) valueAnimator.getAnimatedValue());
            iconView.setRotation(30f * rotationStep);
        });
        // -1 repeats forever; with 500 ms per cycle the icon makes one turn every half second.
        animator.setRepeatCount(-1);
        animator.setRepeatMode(ValueAnimator.RESTART);
        animator.setInterpolator(new LinearInterpolator());
        animator.setDuration(500);
        animator.start();
    }

    @Override
    public final void dismiss() {
        super.dismiss();
        // Stops the endless animator so it no longer updates the hidden icon.
        if (animator != null) {
            animator.cancel();
        }
    }

    public DefaultLoadingDialog(@NonNull Context context) {
        super(context, R.style.neo_dialog_loading);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.neo_loading_layout);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        messageView = findViewById(R.id.neo_loading_text);
        iconView = findViewById(R.id.neo_loading_img);
        container = findViewById(R.id.neo_loading_container);
    }
}
