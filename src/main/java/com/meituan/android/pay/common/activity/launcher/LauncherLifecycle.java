/*
 * Combines LifecycleObservable with create, create-view, resume, pause and destroy callbacks into
 * one launcher lifecycle type. The nested Impl gives every lifecycle hook an empty final body. Its
 * only behaviour is onStopLifecycle, which hands the instance to
 * ObservableCleaner.clearObservables.
 */
package com.meituan.android.pay.common.activity.launcher;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.android.pay.base.define.lifecycle.OnCreate;
import com.meituan.android.pay.base.define.lifecycle.OnCreateView;
import com.meituan.android.pay.base.define.lifecycle.OnDestroy;
import com.meituan.android.pay.base.define.lifecycle.OnResume;
import com.meituan.android.pay.base.utils.lifecycle.LifecycleObservable;
import com.meituan.android.pay.base.utils.lifecycle.ObservableCleaner;
import com.meituan.android.payrouter.remake.base.OnPause;

/**
 * Description:
 * 启动器生命周期Observable
 */
public interface LauncherLifecycle extends LifecycleObservable, OnCreate, OnCreateView, OnResume, OnPause, OnDestroy {

    /**
     * Subclasses of Impl cannot override these hooks because each one is final; they can only add
     * other members.
     */
    class Impl implements LauncherLifecycle {

        @Override
        public final void onCreate(Bundle savedInstanceState) {
        }

        @Override
        public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // Returns null, so this implementation never supplies a view.
            return null;
        }

        @Override
        public final void onResume() {
        }

        @Override
        public final void onPause() {
        }

        @Override
        public final void onDestroy() {
        }

        @Override
        public final void onStopLifecycle() {
            ObservableCleaner.clearObservables(this);
        }
    }
}
