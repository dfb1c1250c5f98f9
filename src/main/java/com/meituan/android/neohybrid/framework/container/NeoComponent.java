/*
 * Embeds a hybrid container as a plain view rather than a fragment, mapping view events onto the
 * compat lifecycle. The first attach to a window builds the content view and runs viewCreated,
 * activityCreated, start and resume. Window focus toggles resume and pause, and detaching stops
 * and destroys the container only when the hosting activity is already destroyed. Saved view state
 * carries the compat's bundle inside a NeoSavedState.
 */
package com.meituan.android.neohybrid.framework.container;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.MutableContextWrapper;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.meituan.android.neohybrid.framework.Neo;
import com.meituan.android.neohybrid.framework.compat.NeoCompat;
import com.meituan.android.neohybrid.protocol.context.ContainerContext;
import com.meituan.android.neohybrid.protocol.utils.ScreenUtils;

@SuppressLint("ViewConstructor")
public class NeoComponent extends FrameLayout {
    public View contentView;
    public final NeoCompat compat;
    public Bundle arguments;
    /**
     * Set on first attach so that reattaching does not repeat the startup callbacks.
     */
    public boolean attached = false;
    /**
     * Size last taken from the content view in component mode, reused while no content view
     * exists.
     */
    public volatile int measuredWidth = 0;
    public volatile int measuredHeight = 0;
    public static final int DEFAULT_VALUE;

    static {
        DEFAULT_VALUE = 0;
    }

    public NeoComponent(Context context, NeoCompat compat) {
        super(context);
        this.compat = compat;
        compat.create(arguments);
    }

    public final void attachContentView() {
        if (contentView == null) {
            contentView = compat.createView(LayoutInflater.from(getContext()), this);
            addView(contentView);
        }
    }

    /**
     * Unwraps ContextWrapper layers recursively until an Activity is found. Returns null if the
     * chain ends elsewhere, such as at the application context.
     */
    public final Activity findActivity(Context context) {
        if (context instanceof Activity) {
            return (Activity) context;
        }
        if (context instanceof ContextWrapper) {
            return findActivity(((ContextWrapper) context).getBaseContext());
        }
        return null;
    }

    public final void preloadIfEnabled() {
        if (compat.getContainerContext().getContainerConfig().getNeoConfig().isPreload()) {
            compat.preloadUsed();
        }
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        int[] location = new int[2];
        getLocationOnScreen(location);
        Context context = getContext();
        // Cache the screen height once
        if (ScreenUtils.screenValue == DEFAULT_VALUE && context != null) {
            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics outMetrics = new DisplayMetrics();
            windowManager.getDefaultDisplay().getMetrics(outMetrics);
            ScreenUtils.screenValue = outMetrics.heightPixels;
        }
        // The view counts as first screen when its top edge lies within the screen height: with a
        // 2400 px display, y = 1800 gives true and y = 2600 gives false. The flag is reported on
        // every attach, before the first-attach guard.
        boolean isFirstScreen = location[1] <= ScreenUtils.screenValue;
        Neo.appContext.getServiceManager().getStatisticService().appendReportParams(getContainerContext(), "is_first_screen", isFirstScreen);
        // Lifecycle callbacks run on the first attach only
        if (attached) {
            return;
        }
        attached = true;
        if (contentView == null) {
            attachContentView();
        }
        // activityCreated gets the bundle restored from saved view state, or null when nothing was
        // restored.
        compat.viewCreated(contentView);
        compat.activityCreated(arguments);
        compat.start();
        compat.resume();
    }

    @Override
    public final void onDetachedFromWindow() {
        Activity activity = findActivity(getContext());
        // Detaching while the activity lives, as when the view moves to another parent, keeps the
        // container running. Only a destroyed activity triggers stop and destroy.
        if (activity != null && activity.isDestroyed()) {
            compat.stop();
            compat.destroy();
        }
        super.onDetachedFromWindow();
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Component pages take the height of their content
        if (compat != null && "component".equals(compat.getContainerContext().getContainerConfig().getNeoConfig().getPageType())) {
            if (contentView != null) {
                // Measuring with an unspecified height lets the content report its full height,
                // which becomes this view's height. Before a content view exists, the cached size
                // is used, which starts at zero.
                contentView.measure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                this.measuredWidth = contentView.getMeasuredWidth();
                this.measuredHeight = contentView.getMeasuredHeight();
            }
            setMeasuredDimension(measuredWidth, measuredHeight);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    public final void onRestoreInstanceState(Parcelable state) {
        // Expects the NeoSavedState built in onSaveInstanceState; any other state type fails the
        // cast.
        NeoSavedState savedState = (NeoSavedState) state;
        super.onRestoreInstanceState(savedState.getSuperState());
        arguments = savedState.state;
        requestLayout();
    }

    @Nullable
    @Override
    public final Parcelable onSaveInstanceState() {
        Parcelable parcelable = super.onSaveInstanceState();
        NeoSavedState savedState = new NeoSavedState(parcelable);
        savedState.state = new Bundle();
        // The compat writes the kernel state and its arguments into a fresh bundle carried with
        // the view state.
        compat.saveInstanceState(savedState.state);
        return savedState;
    }

    @Override
    public final void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        // Resume and pause follow window focus, so they can run many times while the view stays
        // attached.
        if (hasWindowFocus) {
            compat.resume();
        } else {
            compat.pause();
        }
    }

    public void setBaseContext(Context context) {
        // Swaps the base context of the view and of the container context wherever each is a
        // MutableContextWrapper. Other context types are left unchanged.
        if (getContext() instanceof MutableContextWrapper) {
            ((MutableContextWrapper) getContext()).setBaseContext(context);
        }
        if (compat.getContainerContext().getContext() instanceof MutableContextWrapper) {
            ((MutableContextWrapper) compat.getContainerContext().getContext()).setBaseContext(context);
        }
    }

    public ContainerContext getContainerContext() {
        return compat.getContainerContext();
    }

    public NeoCompat getNeoCompat() {
        return compat;
    }
}
