/*
 * Contract for a scene that hosts rendered content. It gives access to the root view, context,
 * bundle name, business tag and data, and toggles the loading and error views. It also receives
 * callbacks for JS errors and for the load outcome of main and sub bundles.
 */
package com.sankuai.waimai.machpro.container;

import android.content.Context;
import android.widget.FrameLayout;

import com.sankuai.waimai.mach.manager.cache.CacheException;
import com.sankuai.waimai.mach.manager.cache.MPBundle;
import com.sankuai.waimai.machpro.base.MachMap;

public interface IMPScene {

    FrameLayout getRootView();

    void showLoadingView();

    void hideLoadingView();

    void showErrorView();

    void hideErrorView();

    Context getSceneContext();

    String getBundleName();

    String getBiz();


    MachMap getMachData();

    void onJSError(Throwable throwable);


    void onBundleLoadSuccess(MPBundle bundle);

    void onBundleLoadFailed(CacheException e);

    void onSubBundleLoadSuccess(MPBundle bundle);

    void onSubBundleLoadFailed(String url, CacheException e);


}
