/*
 * Exposes the header view to React Native under REACT_CLASS and maps JavaScript props onto it.
 * Image props arrive as maps with an optional uri and sceneToken, which loadDrawable turns into a
 * drawable. A source that yields no drawable leaves the view unchanged. The loading image replaces
 * the frame image, and the idle image replaces both the idle and release drawables.
 */
package com.meituan.android.mrn.component.pullrefresh;

import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;

import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.module.annotations.ReactModule;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;

@ReactModule(name = PullRefreshHeaderLoadingViewManager.REACT_CLASS)
public class PullRefreshHeaderLoadingViewManager extends SimpleViewManager<PullRefreshHeaderLoadingView> {

    public static final String REACT_CLASS = "MRNPullRefreshHeaderLoadingView";

    @NonNull
    @Override
    public String getName() {
        return REACT_CLASS;
    }

    @NonNull
    @Override
    public PullRefreshHeaderLoadingView createViewInstance(@NonNull ThemedReactContext context) {
        return new PullRefreshHeaderLoadingView(context);
    }

    /**
     * When the prop is unset, it is treated as true.
     */
    @ReactProp(name = "tipVisible", defaultBoolean = true)
    public void setTipVisible(PullRefreshHeaderLoadingView headerLoadingView, Boolean visible) {
        headerLoadingView.setTipVisible(visible == null || visible);
    }

    /**
     * A missing "uri" key leaves the url empty, and loadDrawable answers that with null.
     */
    @ReactProp(name = "loadingImgSource")
    public void setPullRefreshingImageDrawable(PullRefreshHeaderLoadingView headerLoadingView, ReadableMap imgSource) {
        if (imgSource == null) {
            return;
        }
        Drawable drawable = null;
        String url = "";
        if (imgSource.hasKey("uri")) {
            url = imgSource.getString("uri");
        }
        String sceneToken = "";
        if (imgSource.hasKey("sceneToken")) {
            sceneToken = imgSource.getString("sceneToken");
        }
        drawable = headerLoadingView.loadDrawable(url, sceneToken);
        if (drawable != null ) {
            headerLoadingView.setFrameImageBackground(drawable);
        }
    }

    /**
     * This prop does not set hasCustomPullImage, so a() keeps scaling the new image. At stage 2
     * the image is shown at once and its intrinsic height becomes releaseImageHeight. Otherwise it
     * is shown and remeasured, so the threshold follows its size.
     */
    @ReactProp(name = "idleImgSource")
    public void setPullStartImageDrawable(PullRefreshHeaderLoadingView headerLoadingView, ReadableMap imgSource) {
        if (imgSource == null) {
            return;
        }
        Drawable drawable = null;
        String url = "";
        if (imgSource.hasKey("uri")) {
            url = imgSource.getString("uri");
        }
        String sceneToken = "";
        if (imgSource.hasKey("sceneToken")) {
            sceneToken = imgSource.getString("sceneToken");
        }
        drawable = headerLoadingView.loadDrawable(url, sceneToken);
        if (drawable != null) {
            headerLoadingView.idleDrawable = drawable;
            headerLoadingView.releaseDrawable = drawable;
            if (headerLoadingView.pullState == 2) {
                headerLoadingView.pullImage.setImageDrawable(headerLoadingView.releaseDrawable);
                headerLoadingView.releaseImageHeight = headerLoadingView.releaseDrawable.getIntrinsicHeight();
            } else {
                headerLoadingView.pullImage.setImageDrawable(headerLoadingView.idleDrawable);
                headerLoadingView.measurePullImage();
            }
        }
    }
}
