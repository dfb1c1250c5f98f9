/*
 * Callbacks a container receives while a web page loads and becomes visible, while loading views
 * show or hide, and on downgrades, NSF request results and JS bridge calls. The boolean methods
 * return a per-event answer to whoever dispatches them.
 */
package com.meituan.android.neohybrid.core.listener;

import android.view.View;

import com.meituan.android.neohybrid.core.config.NeoConfig;

import org.json.JSONObject;

@SuppressWarnings({"unused"})
public interface NeoLifecycle {
    void onWebLoadFinished();

    void onWebVisible();

    void onShowLoading(View view);

    void onHideLoading(View view, boolean hideImmediately, boolean finish);

    boolean onDispatchDowngrade(String from);

    boolean onExecuteDowngrade(String from);

    boolean onCreateNeoConfig(NeoConfig neoConfig);

    boolean onNSFRequestSucc(String api, JSONObject response);

    boolean onNSFRequestFail(String api, int errorCode, String errorMsg);

    void onNeoJsBridgeCalled(String jsUrl, JSONObject param);
}
