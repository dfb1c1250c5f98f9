/*
 * Plain carrier of the page, scene, bundle and entry URI sent with each container lifecycle
 * notification; ids left unset stay -1.
 */
package com.meituan.android.mrn.event;

import androidx.annotation.NonNull;

public class MRNContainerLifecycleParams {
    public int pageId = -1;
    public int sceneId = -1;
    public String bundleName;
    public String enterUri;

    @NonNull
    @Override
    public final String toString() {
        return super.toString() + " bundleName:" + bundleName
                + " sceneId: " + sceneId + " PageId:" + pageId
                + " enterUri:" + enterUri;
    }
}
