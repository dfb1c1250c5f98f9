/*
 * Implements a modal, non-cancelable loading dialog with a spinning image and a line of text.
 * create must run first to build the inner Dialog, and show and dismiss do nothing until then. The
 * inner dialog builds its views in onCreate, which Android runs during the first show, so
 * showMessage calls super.show before it touches those views.
 */
package com.meituan.android.neohybrid.feature.view;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Context;
import android.meituan.com.neohybrid.R;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.android.neohybrid.protocol.view.LoadingDialog;

public class LoadingModalDialog implements LoadingDialog {

    public InnerDialog dialog;

    public static class InnerDialog extends Dialog {

        /**
         * Text kept across shows: an empty message on a later show reuses the last non-empty one.
         */
        public String message = "加载中";
        public TextView messageView;
        public ObjectAnimator rotateAnimator;
        public LinearLayout container;

        public InnerDialog(Context context) {
            super(context, R.style.neo_dialog_modal_loading);
        }

        public final void showMessage(String msg) {
            // Must come first, because messageView and rotateAnimator stay null until onCreate
            // runs inside the first show.
            super.show();
            if (!TextUtils.isEmpty(msg)) {
                message = msg;
            }
            messageView.setText(message);
            rotateAnimator.start();
            container.setVisibility(View.VISIBLE);
        }

        @Override
        public final void dismiss() {
            super.dismiss();
            // Null when dismiss is called before the dialog was ever shown, since onCreate has not
            // run yet.
            if (rotateAnimator != null) {
                rotateAnimator.cancel();
            }
        }

        @Override
        public final void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            this.setContentView(R.layout.neo_loading_modal);
            // Neither a back press nor a touch outside closes it; only dismiss does.
            this.setCanceledOnTouchOutside(false);
            this.setCancelable(false);

            ImageView loadingImage = (ImageView) this.findViewById(R.id.neo_loading_modal_img);
            container = (LinearLayout) this.findViewById(R.id.neo_loading_modal_container);
            messageView = (TextView) this.findViewById(R.id.neo_loading_modal_text);
            // One full turn per second at constant speed, restarting from zero without end until
            // dismiss cancels it.
            rotateAnimator = ObjectAnimator.ofFloat(loadingImage, "rotation", 0, 360f);
            rotateAnimator.setDuration(1000);
            rotateAnimator.setInterpolator(new LinearInterpolator());
            rotateAnimator.setRepeatCount(Animation.INFINITE);
            rotateAnimator.setRepeatMode(ValueAnimator.RESTART);

        }


        @Override
        public final void show() {
            showMessage("加载中");
        }
    }

    @Override
    public final void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    @Override
    public final void show(String message) {
        if (dialog != null) {
            dialog.showMessage(message);
        }
    }

    @Override
    public final void create(Context context) {
        dialog = new InnerDialog(context);
    }

    @Override
    public final boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }
}
