/*
 * Abstract base that implements every ReccePlugin callback as a no-op and returns new empty
 * collections, so subclasses override only what they need. getPluginName, getPluginVersion and
 * getSupportedContainers stay abstract, and each subclass must write them.
 */
package com.meituan.android.recce;

import android.content.Context;

import com.meituan.android.recce.bridge.RecceCustomApi;
import com.meituan.android.recce.context.RecceContext;
import com.meituan.android.recce.views.base.rn.root.RecceRootView;
import com.meituan.android.recce.views.base.rn.viewmanager.RecceViewManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 默认的实现
 */
public abstract class ReccePluginImp implements ReccePlugin {

    /**
     * Does nothing, so a subclass that needs setup work must override it.
     */
    @Override
    public void init(Context applicationContext) {
    }

    /**
     * Override to contribute custom APIs; each call returns a new empty map, so caller
     * edits are lost.
     */
    @Override
    public Map<String, RecceCustomApi> getCustomApis() {
        return new HashMap<>();
    }

    /**
     * Returns a new empty list on each call and ignores recceContext; as with getCustomApis, edits
     * to the list are not kept.
     */
    @Override
    public List<RecceViewManager> getViewManagers(RecceContext recceContext) {
        return new ArrayList<>();
    }

    @Override
    public void onSoReady() {

    }

    @Override
    public void onLoadUrl(String url) {

    }

    @Override
    public void onPageShow() {

    }

    @Override
    public void onBundleInitFinished() {

    }

    @Override
    public void onRenderFinished(String url) {

    }

    @Override
    public void onBundleMainFinished() {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onRootViewInit(RecceRootView recceRootView) {

    }

    @Override
    public void onResourceReady(String bundleName, String bundleBasePath) {

    }
}
