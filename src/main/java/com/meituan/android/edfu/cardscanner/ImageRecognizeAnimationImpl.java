/*
 * Shows a loading view inside the given container while an album image is being recognized.
 */
package com.meituan.android.edfu.cardscanner;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.meituan.android.edfu.cardscanner.common.widget.ImageLoadingView;

/**
 * 相册上传时的识别中动画
 */
public class ImageRecognizeAnimationImpl {

    public final FragmentActivity activity;
    public final ViewGroup container;
    /**
     * Created lazily on the first show and reused on later calls.
     */
    public ImageLoadingView loadingView;

    public ImageRecognizeAnimationImpl(FragmentActivity activity, ViewGroup container) {
        this.activity = activity;
        this.container = container;
    }

    public final void show() {
        if (loadingView == null) {
            loadingView = new ImageLoadingView(activity);
        }

        // A view already attached to a window is left as it is; a detached one is made visible and
        // added only if it has no parent, since adding a view that already has a parent throws.
        if (!loadingView.isAttachedToWindow()) {
            loadingView.setVisibility(View.VISIBLE);
            if (loadingView.getParent() == null) {
                container.addView(loadingView);
            }
        }
    }

}
