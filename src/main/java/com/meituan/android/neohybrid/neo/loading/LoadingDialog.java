/*
 * Provides a progress dialog whose content is a container inflated from a layout resource. The
 * container holds a caller's view, nothing at all, or a default 50 dp box with a 28 dp animated
 * image. onCreate installs the container as the content view. An endless animator exists only for
 * the default view; show starts it and dismiss cancels it, so it runs only while the dialog is
 * visible.
 */
package com.meituan.android.neohybrid.neo.loading;

import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Context;
import android.meituan.com.neohybrid.R;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.android.material.motion.b_2;
import com.meituan.android.neohybrid.neo.report.NeoAnalyseUtils;
import com.meituan.android.paybase.utils.TransferUtils;

public class LoadingDialog extends Dialog {
    public static final int STATUS_NONE = 0;
    public ValueAnimator loadingAnimator;
    public ViewGroup container;

    public LoadingDialog(Context context, View dialogView, boolean waitWholePage) {
        super(context, R.style.neohybrid__ProgressDialog);
        // With a null context no container is inflated, so no default view or animator is created
        // either.
        if (context == null) {
            return;
        }
        container = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.neohybrid__loading_container, null);
        // When waiting for the whole page, the container is left empty and no animator exists, so
        // show and dismiss skip it.
        if (waitWholePage) {
            return;
        }
        if (dialogView != null) {
            container.addView(dialogView);
        } else {
            initProgressDialogDefaultView(context);
        }
    }

    private void initProgressDialogDefaultView(Context context) {
        if (container == null) {
            return;
        }
        container.removeAllViews();
        // 框的初始及动画图像
        ImageView imageView = new ImageView(context);
        // The image is 28 dp square, centred without scaling, inside a 50 dp box, leaving an 11 dp
        // margin on each side.
        int wrapSize = TransferUtils.dip2px(context, 28.0F);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(wrapSize, wrapSize));
        imageView.setImageResource(R.drawable.neohybrid__progress_default_loading);
        imageView.setScaleType(ImageView.ScaleType.CENTER);

        //外框
        LinearLayout dialogView = new LinearLayout(context);
        int boxSize = TransferUtils.dip2px(context, 50.0F);
        dialogView.setLayoutParams(new ViewGroup.LayoutParams(boxSize, boxSize));
        dialogView.setBackgroundResource(R.drawable.neohybrid__progress_dialog_bg_default);
        dialogView.setGravity(Gravity.CENTER);
        dialogView.addView(imageView);
        //属性动画监听构建圆圈加载的动画
        try {
            // Ten integer frames, 0 to 9, run in 450 ms, about 45 ms per frame, and repeat until
            // dismiss cancels them.
            loadingAnimator = ValueAnimator.ofInt(0, 1, 2, 3, 4, 5, 6, 7, 8, 9);
            loadingAnimator.addUpdateListener(new b_2(imageView, 3));
            loadingAnimator.setRepeatCount(Animation.INFINITE);
            loadingAnimator.setDuration(450);
            // The box is added inside the try, so a failure while building the animator leaves the
            // container empty and is reported instead of thrown.
            container.addView(dialogView);
        } catch (Exception e) {
            NeoAnalyseUtils.reportException(e, "ProgressDialog_initDefaultView", null);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(container);
    }

    @Override
    public final void dismiss() {
        super.dismiss();
        if (loadingAnimator != null) {
            // Cancelling stops the endless animation once the dialog is gone; the null check
            // covers dialogs built with a custom or empty view.
            loadingAnimator.cancel();
        }
    }


    @Override
    public final void show() {
        super.show();
        if (loadingAnimator != null) {
            loadingAnimator.start();
        }
    }
}
