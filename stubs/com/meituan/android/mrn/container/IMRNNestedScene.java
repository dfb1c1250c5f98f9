// Stand-in for MRN's nested scene: a scene embedded in a host page, which can take a sibling's JS error and owns its delegate.
package com.meituan.android.mrn.container;

import com.facebook.react.bridge.ReadableArray;

import java.util.Set;

public interface IMRNNestedScene extends IMRNScene {
    boolean handleException(Set<IMRNScene> curSceneList, String errorUrl, ReadableArray jsStackTrace);

    MRNSceneCompatDelegate getMRNDelegate();
}
