package com.meituan.android.pt.mtsuggestion.mrn;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.facebook.react.bridge.ReactContext;
import com.facebook.react.uimanager.UIManagerModule;
import com.facebook.react.views.scroll.ReactScrollView;
import com.meituan.android.pt.mtsuggestion.view.BaseRelatedSuggestionView;

import java.util.Map;
import java.util.Objects;

@Deprecated
public class RelatedSuggestionViewContainer extends FrameLayout implements ViewTreeObserver.OnGlobalLayoutListener {
    public Activity activity = null;
    public boolean scrollBound = false;
    public String scene;

    public BaseRelatedSuggestionView suggestionView;
    public ReactScrollView scrollView;

    public RelatedSuggestionViewContainer(@NonNull Context context) {
        super(context);
        // Registered once per instance, so every global layout pass retries binding to the scroll
        // parent.
        getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    private ReactScrollView getReactParentView() {
        ViewParent parent = getParent();
        // Walks up to a ReactScrollView or the window's decor view. activity must be set, since it
        // is read on every step.
        while (parent != null && !(parent instanceof ReactScrollView || parent == activity.getWindow().getDecorView())) {
            parent = parent.getParent();
        }
        if (parent instanceof ReactScrollView) {
            return (ReactScrollView) parent;
        }
        return null;
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        bindReactScrollView();
    }

    @Override
    public final void requestLayout() {
        // Each layout request posts a manual measure and a height report, so JS learns the new
        // height.
        super.requestLayout();
        post(new RelatedSuggestionViewContainer$$Lambda$1(this));
    }

    @Override
    public final void onGlobalLayout() {
        bindReactScrollView();
    }

    public final void bindReactScrollView() {
        // Binding happens at most once, only in the collection list scene and only after a view
        // has loaded.
        if (TextUtils.equals(scene, "platform_collection_list") && suggestionView != null && !scrollBound) {
            if (scrollView == null) {
                // A found scroll parent is cached; a null result is retried on the next call.
                scrollView = getReactParentView();
            }
            if (scrollView != null) {
                scrollBound = true;
                Objects.requireNonNull(suggestionView);
            }
        }
    }

    public static final int ZERO = 0;

    public static void postCustomShowEvent(RelatedSuggestionViewContainer containerView, Map<String, Object> dynamicParams) {
        // Requires the container's context to be a ReactContext, otherwise the cast throws.
        ReactContext reactContext = (ReactContext) containerView.getContext();
        reactContext.getNativeModule(UIManagerModule.class)
                .getEventDispatcher()
                .dispatchEvent(new RelateSuggestionCustomShowEvent(containerView.getId(), dynamicParams));
    }

}
