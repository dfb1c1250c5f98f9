// Stand-in for MRN's scene helpers: whether two scenes sit in the same host activity.
package com.meituan.android.mrn.utils;

import android.view.View;

import com.meituan.android.mrn.container.IMRNScene;

public final class MRNSceneUtils {
    private MRNSceneUtils() {
    }

    public static boolean isSameContainer(IMRNScene a, IMRNScene b) {
        if (a == null || b == null) {
            return false;
        }
        View rootA = a.getReactRootView();
        View rootB = b.getReactRootView();
        return rootA != null && rootB != null && rootA.getContext() == rootB.getContext();
    }
}
