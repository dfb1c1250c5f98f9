// Stand-in for the EH SDK's skeleton-screen view: the container page, the layout laid over it and the skeleton view it shows.
package com.sankuai.eh.plugins.skeleton.vg;

import android.view.View;
import android.view.ViewGroup;

public class EHSkeletonView {
    public ViewGroup container;
    public ViewGroup skeletonLayout;
    public View skeletonView;

    /** Told once the skeleton view has been removed from its container. */
    public interface HideSKTCallBack {
        void hide();
    }
}
