/*
 * Base for router adapters. A subclass is given its owner through the public context field and
 * then gets lifecycle callbacks. Its downgrade, finish and load calls go to that context's
 * request, and trace and getActivity are read from the context too. The activity-result and
 * load-finished hooks do nothing by default. Instance-state save and restore are handed to
 * SaveInstanceHelper for the concrete subclass. Every forwarding method dereferences context, so
 * calling one before context is set throws a NullPointerException.
 */
package com.meituan.android.payrouter.remake.router.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.CallSuper;
import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.meituan.android.payrouter.remake.base.OnActivityResult;
import com.meituan.android.payrouter.remake.base.OnLoadFinished;
import com.meituan.android.payrouter.remake.base.RouterRestore;
import com.meituan.android.payrouter.remake.base.Traceable;
import com.meituan.android.payrouter.remake.modules.decision.data.DowngradeData;
import com.meituan.android.payrouter.remake.modules.load.data.LoadData;
import com.meituan.android.payrouter.remake.result.RouterResult;
import com.meituan.android.payrouter.remake.router.context.AdapterContext;
import com.meituan.android.payrouter.remake.router.context.RouterRequest;
import com.meituan.android.payrouter.remake.router.data.CheckResult;
import com.meituan.android.payrouter.remake.router.data.InvokeInfo;
import com.meituan.android.payrouter.utils.save.SaveInstanceHelper;

@SuppressWarnings("WeakerAccess")
public abstract class AbstractRouterAdapter implements Traceable, RouterRestore, RouterRequest, OnActivityResult, OnLoadFinished {
    /**
     * Assigned by RouterAdapterManager.attachAdapter, which stores itself here; every forwarding
     * method below reads it.
     */
    public AdapterContext context;
    /**
     * Set on attach to the manager's business data, or to a new empty Bundle when the manager has
     * none.
     */
    public Bundle businessData;

    /**
     * 默认的检查结果，子类可重写以返回对应的错误信息
     * @return 错误信息
     */
    @NonNull
    public CheckResult defaultCheckResult() {
        return CheckResult.fail("000", "default error");
    }

    /**
     * Overrides must call super; the base body is empty, so the call only keeps the chain intact.
     */
    @CallSuper
    public void onInvoke(@NonNull InvokeInfo info) {}

    @CallSuper
    public void onCreate(@Nullable final Bundle savedInstanceState) {}

    @CallSuper
    public void onStart() {}

    @CallSuper
    public void onDestroy() {}

    /**
     * Final so subclasses cannot change where downgrade and load go; finish is left open to
     * override.
     */
    @Override
    public final void downgrade(@Nullable final DowngradeData data) {
        context.request().downgrade(data);
    }

    @Override
    public void finish(@Nullable RouterResult routerResult) {
        context.request().finish(routerResult);
    }

    @Override
    public final void load(@Nullable LoadData data) {
        context.request().load(data);
    }

    @Override
    public final String trace() {
        return context.trace();
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        // By default the result is not handled; a subclass overrides this to answer the boolean
        // itself.
        return false;
    }

    @Override
    public void onLoadFinished(boolean success) {}

    @MainThread
    public final Activity getActivity() {
        return context.getActivity();
    }

    @MainThread
    @Override
    public void onRestoreInstanceState(@NonNull final Bundle savedInstanceState) {
        SaveInstanceHelper.restoreFields(savedInstanceState, this, getClass());
    }

    @MainThread
    @Override
    public void onSaveInstanceState(@NonNull final Bundle outState) {
        SaveInstanceHelper.saveFields(outState, this, getClass());
    }

}
