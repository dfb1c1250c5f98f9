/*
 * Shows a text message through SnackbarBuilder on the thread that runs it, with a dark background,
 * 8 dp rounded corners, small text and equal left and right margins. ToastBridgeCommand posts it
 * to the main thread.
 */
package com.meituan.android.neohybrid.app.base.bridge.command;

import android.app.Activity;

import com.meituan.android.neohybrid.protocol.context.ContainerContext;
import com.sankuai.meituan.android.ui.widget.SnackbarBuilder;

public final class ToastRunnable implements java.lang.Runnable {
    @Override
    public final void run() {
        ContainerContext containerContext = this.containerContext;
        String toastText = this.toastText;
        int duration = this.duration;
        int hMargin = this.hMargin;
        int REQUEST_CODE = ToastBridgeCommand.REQUEST_CODE;
        final Activity activity = containerContext.getActivity();
        // Only two builder values are possible: a duration below 2000 gives -1 and anything else
        // gives 0. So 1500 gives -1, while 2000 and 3500 both give 0, and the exact count is not
        // passed on.
        int d = duration < 2000 ? -1 : 0;
        SnackbarBuilder builder = new SnackbarBuilder(activity, toastText, d);
        builder.setAppLevel();
        builder.setDarkBackground();
        builder.setCornerRadius(SnackbarBuilder.dpToPx(containerContext.getContext(), 8f));
        builder.setSmallText();
        // Margins run left, top, right, bottom, so only the horizontal sides are inset.
        builder.setMargins2(hMargin, 0, hMargin, 0);
        builder.show();
    }

    public ToastRunnable(ContainerContext containerContext, String toastText, int duration, int hMargin) {
        super();
        this.containerContext = containerContext;
        this.toastText = toastText;
        this.duration = duration;
        this.hMargin = hMargin;
    }

    public final int duration;
    public final int hMargin;
    public final String toastText;
    public final ContainerContext containerContext;
}
