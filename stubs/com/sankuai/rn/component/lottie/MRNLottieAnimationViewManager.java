// Stand-in for the MRN Lottie component's view manager: makes the safe Lottie view and applies the page's props to it.
package com.sankuai.rn.component.lottie;

import com.airbnb.lottie.LottieDrawable;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;

import java.util.Map;
import java.util.WeakHashMap;

public class MRNLottieAnimationViewManager extends SimpleViewManager<MRNSafeLottieAnimationView> {
    private final Map<MRNSafeLottieAnimationView, MRNLottieAnimationViewPropertyManager> properties = new WeakHashMap<>();

    @Override
    public String getName() {
        return "LottieAnimationView";
    }

    @Override
    protected MRNSafeLottieAnimationView createViewInstance(ThemedReactContext context) {
        return new MRNSafeLottieAnimationView(context);
    }

    private MRNLottieAnimationViewPropertyManager props(MRNSafeLottieAnimationView view) {
        MRNLottieAnimationViewPropertyManager manager = properties.get(view);
        if (manager == null) {
            manager = new MRNLottieAnimationViewPropertyManager(view);
            properties.put(view, manager);
        }
        return manager;
    }

    @ReactProp(name = "sourceJson")
    public void setSourceJson(MRNSafeLottieAnimationView view, String json) {
        props(view).source = json;
    }

    @ReactProp(name = "cacheKey")
    public void setCacheKey(MRNSafeLottieAnimationView view, String cacheKey) {
        props(view).cacheKey = cacheKey;
    }

    @ReactProp(name = "speed", defaultFloat = 1f)
    public void setSpeed(MRNSafeLottieAnimationView view, float speed) {
        props(view).speed = speed;
    }

    @ReactProp(name = "progress", defaultFloat = 0f)
    public void setProgress(MRNSafeLottieAnimationView view, float progress) {
        props(view).progress = progress;
    }

    @ReactProp(name = "loop", defaultBoolean = true)
    public void setLoop(MRNSafeLottieAnimationView view, boolean loop) {
        props(view).loop = loop;
    }

    @ReactProp(name = "autoPlay")
    public void setAutoPlay(MRNSafeLottieAnimationView view, boolean autoPlay) {
        props(view).autoPlay = autoPlay;
    }

    @Override
    protected void onAfterUpdateTransaction(MRNSafeLottieAnimationView view) {
        super.onAfterUpdateTransaction(view);
        MRNLottieAnimationViewPropertyManager manager = props(view);
        if (manager.source != null) {
            view.setAnimationFromJson(manager.source, manager.cacheKey);
            manager.source = null;
        }
        if (manager.speed != null) {
            view.setSpeed(manager.speed);
            manager.speed = null;
        }
        if (manager.progress != null) {
            view.setProgress(manager.progress);
            manager.progress = null;
        }
        if (manager.loop != null) {
            view.setRepeatCount(manager.loop ? LottieDrawable.INFINITE : 0);
            manager.loop = null;
        }
        if (manager.autoPlay && !view.isAnimating()) {
            view.playAnimation();
        }
    }
}
