/*
 * A camera view whose previewer is a SurfacePreviewer, created on the first createPreviewer call
 * and returned again on later calls.
 */
package com.meituan.android.edfu.cardscanner.ui;

import android.content.Context;
import android.util.AttributeSet;

import com.meituan.android.edfu.edfucamera.cameraview.EdfuCameraView;
import com.meituan.android.edfu.edfupreviewer.api.IEdfuPreviewer;
import com.meituan.android.edfu.edfupreviewer.surface.SurfacePreviewer;

/**
 * PandaCameraView内部使用SurfacePreviewer作为预览器
 */
public class PandaCameraView extends EdfuCameraView {

    public SurfacePreviewer previewer;

    public PandaCameraView(Context context) {
        // Passes null attributes through, and both constructors pass a default style of 0.
        this(context, null);
    }

    public PandaCameraView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }

    @Override
    public final IEdfuPreviewer createPreviewer(Context context) {
        if (previewer == null) {
            previewer = new SurfacePreviewer(context);
        }
        return previewer;
    }
}
