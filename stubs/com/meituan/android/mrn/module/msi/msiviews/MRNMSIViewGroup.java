// Stand-in for MRN's wrapper of an MSI native view inside React Native's view tree: holds the MSI view and keeps it sized to the wrapper.
package com.meituan.android.mrn.module.msi.msiviews;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

public class MRNMSIViewGroup extends FrameLayout {
    public View msiView;

    public MRNMSIViewGroup(Context context) {
        super(context);
    }

    public View getMsiView() {
        return msiView;
    }

    /** Lays the MSI view out over the wrapper's whole area whenever the wrapper's bounds change. */
    public static class MSIViewLayoutChangeListener implements View.OnLayoutChangeListener {
        public final View msiView;

        public MSIViewLayoutChangeListener(View msiView) {
            this.msiView = msiView;
        }

        @Override
        public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
            int width = right - left;
            int height = bottom - top;
            msiView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            msiView.layout(0, 0, width, height);
        }
    }
}
