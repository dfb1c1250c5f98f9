/*
 * Runs a payment screen's lifecycle inside the host activity by passing onCreate, onCreateView,
 * onResume, onPause and onDestroy to a LauncherLifecycle delegate. The delegate is either passed
 * in, absent, or a LauncherLifecycle.Impl paired with a fragment added to R.id.container. Without
 * a delegate the launcher closes the activity in onCreate.
 */
package com.meituan.android.pay.common.activity.launcher;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.meituan.android.pay.base.utils.lifecycle.ObservableCleaner;
import com.meituan.android.paycommon.lib.R;

public class Launcher implements LauncherLifecycle {
    public final FragmentActivity activity;
    /**
     * Null only when the one-argument constructor was used; every forwarding method checks for
     * that case.
     */
    public final LauncherLifecycle lifecycle;

    public Launcher(FragmentActivity activity, LauncherLifecycle lifecycle) {
        this.activity = activity;
        this.lifecycle = lifecycle;
    }

    public Launcher(FragmentActivity activity) {
        this.activity = activity;
        this.lifecycle = null;
    }

    /**
     * The fragment is committed with state loss allowed, so adding it does not throw when the
     * activity has already saved its state; nothing is added when the activity is null.
     */
    public Launcher(FragmentActivity activity, final Fragment fragment) {
        this.activity = activity;
        lifecycle = new LauncherLifecycle.Impl();
        if (activity != null) {
            activity.getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.container, fragment)
                    .commitAllowingStateLoss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (lifecycle != null) {
            // The delegate is created first so that it can build the view that is inserted into
            // the container next.
            lifecycle.onCreate(savedInstanceState);
            if (activity != null) {
                FrameLayout container = activity.findViewById(R.id.container);
                View view = onCreateView(activity.getLayoutInflater(), container, null);
                if (view != null) {
                    // Any view returned by the delegate fills the whole container; a null view
                    // leaves the container unchanged.
                    container.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                }
            }
        } else if (activity != null) {
            // No delegate means there is nothing to show, so the activity is closed at once.
            activity.finish();
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (lifecycle != null) {
            return lifecycle.onCreateView(inflater, container, savedInstanceState);
        }
        return null;
    }

    @Override
    public final void onStopLifecycle() {
        // Removes the observers registered with this launcher as their owner, such as those added
        // by subclasses in onCreate.
        ObservableCleaner.clearObservables(this);
    }

    @Override
    public void onDestroy() {
        if (lifecycle != null) {
            lifecycle.onDestroy();
        }
    }

    @Override
    public final void onPause() {
        if (lifecycle != null) {
            lifecycle.onPause();
        }
    }

    @Override
    public final void onResume() {
        if (lifecycle != null) {
            lifecycle.onResume();
        }
    }
}
