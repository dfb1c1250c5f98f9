/*
 * Scene container that keeps the main bundle it is given on a successful load and handles script
 * errors. Most other scene callbacks are empty, and most getters return null. On a script error it
 * builds a message from the error and the bundles. If SDK debug mode is on, it also shows a dialog
 * with the error details. It then logs and reports the message.
 */
package com.sankuai.waimai.machpro.container;

import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.widget.FrameLayout;

import com.sankuai.waimai.mach.R;
import com.sankuai.waimai.mach.manager.cache.CacheException;
import com.sankuai.waimai.mach.manager.cache.MPBundle;
import com.sankuai.waimai.machpro.MPSDKManager;
import com.sankuai.waimai.machpro.base.MachMap;
import com.sankuai.waimai.machpro.component.modal.MPModalComponent;
import com.sankuai.waimai.machpro.debug.MPDebugUtils;
import com.sankuai.waimai.machpro.util.MPLog;
import com.sankuai.waimai.machpro.util.MPUtil;

import java.util.Map;

public class MPViewContainer implements IMPScene, ITestEnv {


    /**
     * Stays null until onBundleLoadSuccess stores a bundle, and each later success replaces it.
     */
    public MPBundle bundle;

    @Override
    public final void showLoadingView() {

    }

    @Override
    public final void hideLoadingView() {

    }

    @Override
    public final void showErrorView() {

    }

    @Override
    public final void hideErrorView() {

    }

    @Override
    public final FrameLayout getRootView() {
        return null;
    }

    @Override
    public final Context getSceneContext() {
        return null;
    }

    @Override
    public final void onJSError(Throwable e) {
        // The message uses the current bundle, which is null before any successful load, and the
        // sub-bundle map, which is always null here.
        final String msg = MPUtil.buildErrorMessage(e, getBundle(), getSubBundleMap());
        if (MPSDKManager.getInstance().config.debugEnabled) {
            // Debug mode: show the error details in a dialog
            FrameLayout msgFrameLayout = new FrameLayout(getSceneContext());
            Dialog dialog = new MPModalComponent.MPDialog(getSceneContext(), R.style.MachProDialogTheme, msgFrameLayout);
            // The error-details view goes into the same frame that was passed to the dialog as its
            // content.
            msgFrameLayout.addView(MPDebugUtils.showErrorInfo(msgFrameLayout.getContext(), e, getBundle(), getSubBundleMap()));
            dialog.show();
        }
        // Runs whether or not debug mode is on, so every script error is logged and reported.
        MPLog.logAndReport(msg);
    }

    @Override
    public final void onBundleLoadSuccess(MPBundle bundle) {
        this.bundle = bundle;
    }

    @Override
    public final void onBundleLoadFailed(CacheException e) {}

    @Override
    public final void onSubBundleLoadSuccess(MPBundle bundle) {}

    @Override
    public final void onSubBundleLoadFailed(String componentName, CacheException e) {}

    @Override
    public final String getBiz() {
        return MPUtil.getBiz(null);
    }

    @Override
    public final MachMap getMachData() {
        return null;
    }

    @Override
    public final String getBundleName() {
        return null;
    }

    @Override
    public final Uri getUri() {
        return null;
    }

    @Override
    public final MPBundle getBundle() {
        return bundle;
    }

    @Override
    public final Map<String, MPBundle> getSubBundleMap() {
        return null;
    }

    @Override
    public final boolean isJsThread() {
        // throw null raises a NullPointerException, so every call to isJsThread fails.
        throw null;
    }
}
