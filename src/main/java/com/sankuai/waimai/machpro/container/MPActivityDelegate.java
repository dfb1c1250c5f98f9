/*
 * Implements both IMPScene and ITestEnv and keeps track of loaded bundles. onBundleLoadSuccess
 * stores the main bundle, and onSubBundleLoadSuccess indexes sub bundles by URL; getBundle and
 * getSubBundleMap return these. Many other scene methods return null or do nothing, and getBiz
 * passes null to MPUtil.getBiz.
 */
package com.sankuai.waimai.machpro.container;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.meituan.android.common.weaver.interfaces.ffp.FFPReportListener;
import com.sankuai.waimai.mach.manager.cache.CacheException;
import com.sankuai.waimai.mach.manager.cache.MPBundle;
import com.sankuai.waimai.machpro.MPSDKManager;
import com.sankuai.waimai.machpro.base.MachMap;
import com.sankuai.waimai.machpro.util.MPUtil;

import java.util.HashMap;
import java.util.Map;

public class MPActivityDelegate implements IMPScene, ITestEnv {


    public MPBundle bundle;
    /**
     * Created on the first sub bundle success, so getSubBundleMap returns null until then.
     */
    public HashMap<String, MPBundle> subBundles;


    //IMPScene
    @Override
    public final FrameLayout getRootView() {
        return null;
    }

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
    public final Context getSceneContext() {
        return null;
    }

    @Override
    public final String getBundleName() {
        return null;
    }

    @Override
    public final String getBiz() {
        // The biz tag comes from a null argument, so it depends on no state of this delegate.
        return MPUtil.getBiz(null);
    }

    @Override
    public final MachMap getMachData() {
        return null;
    }


    @Override
    public final void onJSError(Throwable throwable) {
        // Outside the SDK's debug configuration the error is ignored.
        if (MPSDKManager.getInstance().config.debug) {
            throw null;
        }
    }

    @Override
    public final Uri getUri() {
        throw null;
    }


    @Override
    public final boolean isJsThread() {
        throw null;
    }

    @Override
    public final Map<String, MPBundle> getSubBundleMap() {
        return subBundles;
    }

    @Override
    public final MPBundle getBundle() {
        return bundle;
    }



    @Override
    public final void onSubBundleLoadFailed(String url, CacheException e) {

    }

    @Override
    public final void onSubBundleLoadSuccess(MPBundle subBundle) {
        // A null bundle is ignored rather than stored.
        if (subBundle == null) {
            return;
        }
        if (subBundles == null) {
            subBundles = new HashMap<>();
        }
        // Keyed by url, so a later bundle with the same url replaces the earlier one.
        subBundles.put(subBundle.url, subBundle);
    }

    @Override
    public final void onBundleLoadSuccess(MPBundle bundle) {
        // Each success overwrites the previous main bundle, and load failures leave it untouched.
        this.bundle = bundle;

    }

    @Override
    public final void onBundleLoadFailed(CacheException e) {

    }

    static class FFPListener implements FFPReportListener {
        @Override
        public final void onFFPReport(@NonNull FFPReportListener.IReportEvent event) {
            throw null;
        }
    }

    static class DelegateClickListener implements View.OnClickListener {
        public MPActivityDelegate delegate;

        @Override
        public final void onClick(View v) {
            throw null;
        }
    }
}
