// Stand-in for MRN's React Native fork: a root view that knows its MRN scene and bundle.
package com.facebook.react;

import android.content.Context;

import com.meituan.android.mrn.container.IMRNScene;

public class MRNRootView extends ReactRootView {
    private IMRNScene scene;

    public MRNRootView(Context context) {
        super(context);
    }

    public IMRNScene getMRNScene() {
        return scene;
    }

    public void setMRNScene(IMRNScene scene) {
        this.scene = scene;
    }

    public String getJSBundleName() {
        return scene != null ? scene.getJSBundleName() : null;
    }
}
