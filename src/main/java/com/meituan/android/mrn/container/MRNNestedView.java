/*
 * Root view for nested React content that reports attach and detach to an optional listener,
 * passing the fragment life state its owner has set. It logs touch interception and application
 * runs and never claims touch events itself. It answers the bundle name query with whatever name
 * was set on it.
 */
package com.meituan.android.mrn.container;

import android.content.Context;
import android.util.Log;
import android.view.MotionEvent;

import com.facebook.common.logging.FLog;
import com.facebook.react.MRNRootView;
import com.facebook.react.uimanager.ReactNestedRoot;

public class MRNNestedView extends MRNRootView implements ReactNestedRoot {
    public String bundleName;
    /**
     * Starts UNINITIALIZED; the owner updates it through setFragmentLifeState, and the listener
     * gets its current value on each attach or detach.
     */
    public FragmentLifeState fragmentLifeState = FragmentLifeState.UNINITIALIZED;
    /**
     * Reset to false on every detach; only setChildAttachToWindow can set it true.
     */
    public boolean childAttachedToWindow = false;
    public IMRNRootViewAttachListener attachListener;

    public MRNNestedView(Context context) {
        super(context);
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        Log.i("MRNNestedView", "onAttachedToWindow------------------" + hashCode());
        if (attachListener != null) {
            attachListener.onViewAttach(fragmentLifeState);
        }
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        childAttachedToWindow = false;
        Log.i("MRNNestedView", "onDetachedFromWindow------------------" + hashCode());
        if (attachListener != null) {
            attachListener.onViewDetach(fragmentLifeState);
        }
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent ev) {
        // The interception decision is left entirely to the superclass and only logged here.
        boolean onInterceptTouchEvent = super.onInterceptTouchEvent(ev);
        Log.i("MRNNestedView", "onInterceptTouchEvent consumed:" + onInterceptTouchEvent);
        return onInterceptTouchEvent;
    }

    @Override
    public final boolean onTouchEvent(MotionEvent ev) {
        // The superclass still processes the event, but returning false reports it unconsumed, so
        // later events of the same gesture are not delivered to this view.
        super.onTouchEvent(ev);
        return false;
    }

    public void setChildAttachToWindow(boolean childAttachToWindow) {
        this.childAttachedToWindow = childAttachToWindow;
    }

    public void setFragmentLifeState(FragmentLifeState state){
        this.fragmentLifeState = state;
    }

    public void setBundleName(String bundleName) {
        this.bundleName = bundleName;
    }

    /**
     * Logs the scene's main component and root tag before delegating; a missing scene logs null.
     */
    @Override
    public final void runApplication() {
        IMRNScene scene = getMRNScene();
        FLog.a("MRNNestedView", "runApplication scene:" + (scene == null ? null : scene.getMainComponentName()) + ", rootTag:"
                + getRootViewTag() + "----------" + hashCode());
        super.runApplication();
    }

    /**
     * Returns null until setBundleName has been called.
     */
    @Override
    public String getJSBundleName() {
        return bundleName;
    }

    public void setMRNRootViewAttachListener(IMRNRootViewAttachListener attachListener) {
        this.attachListener = attachListener;
    }
}
