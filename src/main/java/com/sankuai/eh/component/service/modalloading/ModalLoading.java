/*
 * Provides a lazily created shared holder and a loading dialog that blocks input while work runs.
 * The dialog ignores back presses and outside touches, so only an explicit dismiss closes it.
 * Showing it spins an icon endlessly and swallows touches on its frame; dismissing it stops the
 * spin.
 */
package com.sankuai.eh.component.service.modalloading;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.sankuai.eh.component.service.R;

/**
 * 模态弹层消耗loading
 *
 */
public class ModalLoading {

    /**
     * Volatile so that the double-checked locking in getInstance hands other threads a fully built
     * object.
     */
    public static volatile ModalLoading instance;

    public boolean showing = false;

    public static ModalLoading getInstance() {
        if (instance == null) {
            synchronized (ModalLoading.class) {
                if (instance == null) {
                    instance = new ModalLoading();
                }
            }
        }
        return instance;
    }

    /**
     * @return true if dialog is cancelable
     */
    public final boolean isCancelable() {
        // Always false, which matches the dialog turning off back and outside-touch cancel in
        // onCreate.
        return false;
    }

    public static class ModalLoadingDialog extends Dialog {

        public static final int DEFAULT_STYLE = 0;

        /**
         * Null until onCreate runs, which Dialog does on the first show.
         */
        public ObjectAnimator rotationAnimator;

        protected ModalLoadingDialog(Context context) {
            super(context);
        }

        @Override
        public final void dismiss() {
            super.dismiss();
            // This check covers a dismiss before the first show, when onCreate has not yet built
            // the animator.
            if (rotationAnimator != null) {
                rotationAnimator.cancel();
            }
        }

        @Override
        public final void onCreate(Bundle bundle) {
            super.onCreate(bundle);
            setContentView(R.layout.eh_modal_loading_layout);
            //屏蔽关闭
            setCanceledOnTouchOutside(false);
            setCancelable(false);

            ImageView icon = (ImageView) findViewById(R.id.eh_modal_loading_icon);
            rotationAnimator = ObjectAnimator.ofFloat(icon, "rotation", 0F, 360F);
            rotationAnimator.setDuration(1000);
            rotationAnimator.setInterpolator(new LinearInterpolator());
            // Makes one full turn every 1000 ms at constant speed, restarting from 0 until it is
            // cancelled.
            rotationAnimator.setRepeatCount(ValueAnimator.INFINITE);
            rotationAnimator.setRepeatMode(ValueAnimator.RESTART);
        }

        @Override
        public final void show() {
            super.show();
            // super.show must come first because it runs onCreate on the first show; starting the
            // animator earlier would hit null.
            rotationAnimator.start();
            FrameLayout modalLoadingFrame = (FrameLayout) findViewById(R.id.eh_modal_loading_frame);
            modalLoadingFrame.setOnTouchListener(TouchConsumer.INSTANCE);

        }

    }

    /**
     * 简单的loading弹窗关闭接口
     */
    public interface OnDismissListener {
        public void onDismiss();
    }

}
