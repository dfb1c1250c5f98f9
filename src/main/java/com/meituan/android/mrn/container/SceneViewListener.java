/*
 * Bridges UI manager create and update events to the scene delegate's static view handler, passing
 * the view tag and whether monitoring is on; both fields are set from outside before events
 * arrive.
 */
package com.meituan.android.mrn.container;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.log.BridgeInvokeManager;

class SceneViewListener implements BridgeInvokeManager.UIManagerListener {
    public boolean enableMonitor;
    public MRNSceneCompatDelegate sceneDelegate;

    @Override
    public final void onCreateView(ReactApplicationContext context, String className, int tag) {
        // Event kind 0 marks a view creation and 1 an update, as passed to handleViewEvent.
        MRNSceneCompatDelegate.handleViewEvent(sceneDelegate, tag, enableMonitor, 0);
    }

    @Override
    public final void onUpdateView(ReactApplicationContext context, String className, int tag) {
        MRNSceneCompatDelegate.handleViewEvent(sceneDelegate, tag, enableMonitor, 1);
    }
}
