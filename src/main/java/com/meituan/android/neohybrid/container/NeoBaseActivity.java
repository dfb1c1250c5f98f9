/*
 * Gives an activity no-op NeoContainer hooks: the boolean callbacks return false and the void ones
 * do nothing. Every hook except onShowLoading and getNeoContext is final, so those two are the
 * only ones a subclass can change.
 */
package com.meituan.android.neohybrid.container;

import android.content.Context;
import android.view.View;

import com.meituan.android.neohybrid.core.config.NeoConfig;
import com.meituan.android.neohybrid.core.listener.NeoContainer;
import com.meituan.android.paybase.common.activity.PayBaseActivity;

import org.json.JSONObject;

/**
 * 对外暴露 NeoContainer 的基础 Activity
 */
public abstract class NeoBaseActivity extends PayBaseActivity implements NeoContainer {

    @Override
    public final boolean onCreateNeoConfig(NeoConfig config) {
        return false;
    }

    @Override
    public final boolean onNSFRequestSucc(String scene, JSONObject data) {
        return false;
    }

    @Override
    public final boolean onNSFRequestFail(String scene, int code, String message) {
        return false;
    }

    @Override
    public final void onNeoJsBridgeCalled(String api, JSONObject data) {
    }

    @Override
    public final boolean onExecuteDowngrade(String degradeMsg) {
        return false;
    }

    @Override
    public final boolean onDispatchDowngrade(String degradeMsg) {
        return false;
    }

    @Override
    public void onShowLoading(View view) {
    }

    @Override
    public final void onHideLoading(View view, boolean result, boolean tunnelData) {
    }

    /**
     * Null marks the activity as the top of the container chain;
     * NeoBaseFragment.getParentContainer returns an activity like this one as its parent.
     */
    @Override
    public final NeoContainer getParentContainer() {
        return null;
    }

    /**
     * Defaults to the activity itself as the container context.
     */
    @Override
    public Context getNeoContext() {
        return this;
    }

    @Override
    public final void onWebVisible() {

    }

    @Override
    public final void onWebLoadFinished() {

    }
}
