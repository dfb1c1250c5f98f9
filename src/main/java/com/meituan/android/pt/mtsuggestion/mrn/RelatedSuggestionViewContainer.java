/*
 * FrameLayout hosted by React Native that holds a loaded suggestion view and keeps JS told of its
 * height. Each requestLayout posts a task that re-measures the container at its current width with
 * unbounded height and dispatches onChangeHeight. The load callback emits onInnerCustomShow and
 * adds the view. In the platform_collection_list scene, once a view is present, attachment, global
 * layout or the load callback search up the view tree for an enclosing ReactScrollView. The first
 * success sets scrollBound, so later calls skip the search.
 */
package com.meituan.android.pt.mtsuggestion.mrn;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.facebook.react.bridge.ReactContext;
import com.facebook.react.uimanager.UIManagerModule;
import com.facebook.react.views.scroll.ReactScrollView;
import com.meituan.android.pt.mtsuggestion.LoadDataCallBack;
import com.meituan.android.pt.mtsuggestion.view.BaseRelatedSuggestionView;

import java.util.Map;
import java.util.Objects;

@Deprecated
public class RelatedSuggestionViewContainer extends FrameLayout implements ViewTreeObserver.OnGlobalLayoutListener {
    /**
     * Set by the view manager before loading; getReactParentView relies on it being non-null.
     */
    public Activity activity = null;
    /**
     * Becomes true once a ReactScrollView ancestor is found, ending later searches.
     */
    public boolean scrollBound = false;
    public String scene;

    public BaseRelatedSuggestionView suggestionView;
    public ReactScrollView scrollView;

    public RelatedSuggestionViewContainer(@NonNull Context context) {
        super(context);
        // The listener is never removed in this class, so every global layout pass calls
        // bindReactScrollView, which returns early once bound.
        getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    private ReactScrollView getReactParentView() {
        ViewParent parent = getParent();
        // Stops at a ReactScrollView or the window's decor view, whichever comes first. With
        // activity null, the decor-view check would throw as soon as a non-scroll parent is seen.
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
        super.requestLayout();
        // Posted rather than run inline so the re-measure happens after the current layout
        // request. Every call posts another task, so several layout requests send several height
        // events.
        post(new DispatchHeightChangeTask(this));
    }

    @Override
    public final void onGlobalLayout() {
        bindReactScrollView();
    }

    public final void bindReactScrollView() {
        // Three guards: only this scene, only after a view has loaded, and only until the first
        // successful bind.
        if (TextUtils.equals(scene, "platform_collection_list") && suggestionView != null && !scrollBound) {
            if (scrollView == null) {
                scrollView = getReactParentView();
            }
            if (scrollView != null) {
                scrollBound = true;
                Objects.requireNonNull(suggestionView);
            }
        }
    }

    /**
     * Size given with UNSPECIFIED, where Android ignores the size, so the content picks its own
     * height.
     */
    public static final int ZERO = 0;

    public static void postCustomShowEvent(RelatedSuggestionViewContainer containerView, Map<String, Object> dynamicParams) {
        // Casts the context to ReactContext; this holds when the view manager created the
        // container from a ThemedReactContext.
        ReactContext reactContext = (ReactContext) containerView.getContext();
        reactContext.getNativeModule(UIManagerModule.class)
                .getEventDispatcher()
                .dispatchEvent(new RelateSuggestionCustomShowEvent(containerView.getId(), dynamicParams));
    }


    static class SuggestionLoadCallback implements LoadDataCallBack {
        public final RelatedSuggestionViewContainer container;

        public SuggestionLoadCallback(RelatedSuggestionViewContainer container) {
            this.container = container;
        }

        @Override
        public final void onLoadFinish(BaseRelatedSuggestionView view) {
            // The show event goes out before the view is added. A null view still sends the event,
            // with null params, and nothing is added.
            if (view != null) {
                RelatedSuggestionViewContainer.postCustomShowEvent(container, view.getCallbackParamsV2());
                container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                container.suggestionView = view;
                // Binding is retried here because the container may already be attached and laid
                // out, so the earlier attach and layout calls found no view and returned early.
                container.bindReactScrollView();
            } else {
                RelatedSuggestionViewContainer.postCustomShowEvent(container, null);
            }
        }
    }

    static final class DispatchHeightChangeTask implements Runnable {
        public final RelatedSuggestionViewContainer container;

        public DispatchHeightChangeTask(RelatedSuggestionViewContainer container) {
            this.container = container;
        }

        @Override
        public final void run() {
            RelatedSuggestionViewContainer containerView = container;
            // Width stays exactly the current width while height is unbounded, so the measured
            // height is the content's natural height. That height becomes the new layout bounds
            // and the value reported to JS.
            containerView.measure(View.MeasureSpec.makeMeasureSpec(containerView.getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(RelatedSuggestionViewContainer.ZERO, View.MeasureSpec.UNSPECIFIED));
            containerView.layout(containerView.getLeft(), containerView.getTop(), containerView.getLeft() + containerView.getMeasuredWidth(), containerView.getTop() + containerView.getMeasuredHeight());
            int height = containerView.getMeasuredHeight();
            ReactContext reactContext = (ReactContext) containerView.getContext();
            reactContext.getNativeModule(UIManagerModule.class)
                    .getEventDispatcher()
                    .dispatchEvent(new RelateSuggestionChangeEvent(containerView.getId(), height));
        }
    }
}
