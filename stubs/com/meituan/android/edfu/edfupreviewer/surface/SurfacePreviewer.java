// Stands in for the edfu previewer SDK's SurfaceView previewer: a plain SurfaceView, no frames drawn.
package com.meituan.android.edfu.edfupreviewer.surface;

import android.content.Context;
import android.view.SurfaceView;
import android.view.View;

import com.meituan.android.edfu.edfupreviewer.api.IEdfuPreviewer;

public class SurfacePreviewer implements IEdfuPreviewer {
    public final SurfaceView view;

    public SurfacePreviewer(Context context) {
        view = new SurfaceView(context);
    }

    @Override
    public View getView() {
        return view;
    }
}
