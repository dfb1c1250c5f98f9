/*
 * Ties one inflated SnackbarLayout to a parent ViewGroup and to the shared SnackbarManager queue.
 * The manager reaches a snackbar only through its callback, which posts message 0 (show) or 1
 * (dismiss) to a static main-looper handler, so the view work below runs on the main thread.
 * Showing adds the layout to the parent, hooks a detach listener, and starts the manager's timeout
 * once the layout has been laid out. Dismissing clears the manager's current record, promotes the
 * next one and removes the layout. Each access here to the manager's records is made inside the
 * manager's lock.
 */
package com.sankuai.meituan.android.ui.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.core.view.ViewCompat;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public final class Snackbar {

    /**
     * Message 0 attaches and shows the Snackbar carried in obj, and message 1 runs its dismiss2.
     * Any other code returns false, so the message is left unhandled.
     */
    public static final Handler handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
        @Override
        public final boolean handleMessage(Message message) {
            Snackbar snackbar;
            switch (message.what) {
                case 0:
                    snackbar = (Snackbar) message.obj;
                    // The layout is added only when it has no parent, so a repeated show message
                    // for the same snackbar does not try to add one child twice.
                    if (snackbar.snackbarLayout.getParent() == null) {
                        snackbar.parentView.addView(snackbar.snackbarLayout);
                    }
                    // The detach listener lets removal of the layout by anything else still clear
                    // this snackbar from the manager.
                    snackbar.snackbarLayout.setOnAttachStateChangeListener(new DetachDismissListener(snackbar));
                    // The timeout starts only after the layout has been laid out. Otherwise
                    // FirstLayoutShowListener starts it after the first layout pass.
                    if (ViewCompat.isLaidOut(snackbar.snackbarLayout)) {
                        snackbar.showView();
                    } else {
                        snackbar.snackbarLayout.setOnLayoutChangeListener(new FirstLayoutShowListener(snackbar));
                    }
                    return true;
                case 1:
                    snackbar = (Snackbar) message.obj;
                    snackbar.dismiss2();
                    return true;
                default:
                    return false;
            }
        }
    });

    public Context context;
    public SnackbarLayout snackbarLayout;
    public ViewGroup parentView;
    public SnackbarManager.Callback callback;
    /**
     * SnackbarBuilder.show copies this value into the manager's record. showAsToast maps -2 and 0
     * to a long toast and every other value to a short one.
     */
    public int duration;

    /**
     * Set to 1 by SnackbarBuilder.setAppLevel, which makes show try the toast path first. The
     * default 2 goes straight to the manager.
     */
    @ShowType
    public int type = 2;

    /**
     * Stored even when the parent is not a FrameLayout. showAsToast and the insets listener in
     * SnackbarLayout both read it.
     */
    public int gravity;
    /**
     * Holds left, top, right and bottom as set by setMargins2. The insets listener adds entries 1
     * and 3 to the window insets.
     */
    public int[] margins;


    /**
     * The layout is inflated against the parent with attachToRoot false, so it gets layout params
     * suited to that parent but is added only when message 0 is handled. The callback only
     * enqueues messages, so the manager may call it from any thread.
     */
    public Snackbar(ViewGroup view) {
        this.parentView = view;
        this.context = view.getContext();
        this.snackbarLayout = (SnackbarLayout) LayoutInflater.from(this.context).inflate(R.layout.snackbar_design_layout_mt, this.parentView, false);
        this.snackbarLayout.setSnackbar(this);
        this.callback = new SnackbarManager.Callback() {
            @Override
            public final void show() {
                handler.sendMessage(handler.obtainMessage(0, Snackbar.this));
            }

            @Override
            public final void dismiss() {
                handler.sendMessage(handler.obtainMessage(1, Snackbar.this));
            }
        };
    }

    /**
     * Starts the manager's timeout only while this snackbar holds the current record. It is called
     * once the layout has been laid out.
     */
    public final void showView() {
        SnackbarManager mSnackbarManager = SnackbarManager.getInstance();
        SnackbarManager.Callback mCallback = this.callback;
        synchronized (mSnackbarManager.lock) {
            if (mSnackbarManager.isCurrent(mCallback)) {
                mSnackbarManager.scheduleTimeout(mSnackbarManager.currentRecord);
            }
        }
    }

    /**
     * Asks the manager to dismiss whichever record, current or next, belongs to this callback. It
     * does nothing if neither does.
     */
    public final void pause() {
        SnackbarManager mSnackbarManager = SnackbarManager.getInstance();
        SnackbarManager.Callback mCallback = this.callback;
        synchronized (mSnackbarManager.lock) {
            if (mSnackbarManager.isCurrent(mCallback)) {
                mSnackbarManager.dismissRecord(mSnackbarManager.currentRecord);
            } else if (mSnackbarManager.isNext(mCallback)) {
                mSnackbarManager.dismissRecord(mSnackbarManager.nextRecord);
            }
        }
    }

    /**
     * Clears the current record only when it is this snackbar's, and then shows a waiting next
     * record if there is one.
     */
    public final void dismiss2() {
        SnackbarManager mSnackbarManager = SnackbarManager.getInstance();
        SnackbarManager.Callback mCallback = this.callback;
        synchronized (mSnackbarManager.lock) {
            if (mSnackbarManager.isCurrent(mCallback)) {
                mSnackbarManager.currentRecord = null;
                if (mSnackbarManager.nextRecord != null) {
                    mSnackbarManager.showNext();
                }
            }
        }
        // Runs outside the lock and whether or not this snackbar was current, so a queued
        // snackbar's layout is also taken off screen.
        ViewParent parent = this.snackbarLayout.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(this.snackbarLayout);
        }
    }

    /**
     * Only a FrameLayout parent gets new params. The new params copy only width and height, so
     * margins set before this call are not kept.
     */
    public final void setGravity(int mGravity) {
        this.gravity = mGravity;
        if (this.parentView == null) {
            return;
        }
        if (this.parentView instanceof FrameLayout) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(this.snackbarLayout.getLayoutParams().width,
                    this.snackbarLayout.getLayoutParams().height);
            params.gravity = this.gravity;
            this.snackbarLayout.setLayoutParams(params);
        }
    }

    /**
     * Toast.LENGTH_LONG is 1 and LENGTH_SHORT is 0. For example, a duration of -1 gives a short
     * toast and -2 gives a long one.
     */
    public final void showAsToast() {
        Toast toast = new Toast(this.context);
        toast.setView(this.snackbarLayout);
        toast.setGravity(this.gravity, 0, 0);
        if (this.duration == -2 || this.duration == 0) {
            toast.setDuration(1);
        } else {
            toast.setDuration(0);
        }
        toast.show();
    }


    @Retention(RetentionPolicy.SOURCE)
    public @interface ShowType {
    }

    public abstract static class Callback {
    }



    static class SnackbarClickListener implements View.OnClickListener {

        @Override
        public final void onClick(View view) {
            throw null;
        }
    }

    /**
     * Dismisses the snackbar when its layout leaves the window, but only if the manager still
     * holds it as current or next.
     */
    static class DetachDismissListener implements SnackbarLayout.OnAttachStateChangeListener {
        public final Snackbar snackbar;

        public DetachDismissListener(Snackbar snackbar) {
            this.snackbar = snackbar;
        }

        @Override
        public final void onViewDetachedFromWindow(View v) {
            Snackbar snackbar = this.snackbar;
            boolean shouldDismiss;
            SnackbarManager mSnackbarManager = SnackbarManager.getInstance();
            SnackbarManager.Callback mCallback = snackbar.callback;
            synchronized (mSnackbarManager.lock) {
                // The lock is released before posting, so dismiss2, which takes the same lock,
                // does not run while it is held.
                shouldDismiss = mSnackbarManager.isCurrent(mCallback) || mSnackbarManager.isNext(mCallback);
            }
            if (shouldDismiss) {
                // dismiss2 removes the view from its parent. Posting it moves that removal to a
                // later main-loop pass instead of running it inside the detach callback.
                Snackbar.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        snackbar.dismiss2();
                    }
                });
            }
        }

        @Override
        public final void onViewAttachedToWindow(View v) {
        }
    }

    /**
     * Starts the timeout for a snackbar that was not yet laid out when it was shown.
     */
    static class FirstLayoutShowListener implements SnackbarLayout.OnLayoutChangeListener {
        public final Snackbar snackbar;

        public FirstLayoutShowListener(Snackbar snackbar) {
            this.snackbar = snackbar;
        }

        @Override
        public final void onLayoutChange(View view, int left, int top, int right, int bottom) {
            // The listener clears itself first, so only the first layout pass starts the timeout
            // and later passes do not reschedule it.
            this.snackbar.snackbarLayout.setOnLayoutChangeListener(null);
            this.snackbar.showView();
        }
    }
}
