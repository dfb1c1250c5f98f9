/*
 * Holds the property values set on one LottieAnimationView together with a weak reference to that
 * view. The boxed Float and Boolean fields can be null, so an unset value can be told apart from a
 * set one.
 */
package com.sankuai.rn.component.lottie;

import android.widget.ImageView;

import com.airbnb.lottie.LottieAnimationView;
import com.facebook.react.bridge.ReadableArray;

import java.lang.ref.WeakReference;

public class MRNLottieAnimationViewPropertyManager {
    public Float speed;
    public Float progress;

    public boolean autoPlay;

    public String source;
    public Boolean repeat;
    public Boolean loop;
    public String cacheKey;
    public String imageAssetsFolder;
    public ImageView.ScaleType scaleType;
    public ReadableArray colorFilters;

    //WeakReference方式持有view
    public final WeakReference<LottieAnimationView> view;

    /**
     * Holding the view weakly means this object does not keep the view reachable, so view.get()
     * can return null after the view is collected.
     */
    public MRNLottieAnimationViewPropertyManager(LottieAnimationView view) {
        this.view = new WeakReference<>(view);
    }
}
