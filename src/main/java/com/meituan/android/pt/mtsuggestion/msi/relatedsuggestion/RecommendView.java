/*
 * Hosts a related-suggestion view inside an MSI component and reports to the mini program through
 * a dispatcher set by the component wrapper. loadSuggestion resolves the activity, builds request
 * data from RecommendParam and asks RelatedSuggestionManager for a view; the callback adds it and
 * fires the show event. For the platform_collection_list scene it also requests a nested-scroll
 * setup and, once the view is attached and laid out, looks up the enclosing React Native scroll
 * view a single time. Every layout request is followed by a posted remeasure that reports the
 * content height. The page-destroy callback detaches the layout listener the constructor added.
 */
package com.meituan.android.pt.mtsuggestion.msi.relatedsuggestion;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.dianping.networklog.Logan;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.views.scroll.ReactScrollView;
import com.meituan.android.pt.mtsuggestion.RelatedSuggestionManager;
import com.meituan.android.pt.mtsuggestion.msi.relatedsuggestion.event.IRecommendEvent;
import com.meituan.android.pt.mtsuggestion.msi.relatedsuggestion.event.RecommendCustomShowEvent;
import com.meituan.android.pt.mtsuggestion.msi.relatedsuggestion.event.RecommendHeightChangeEvent;
import com.meituan.android.pt.mtsuggestion.msi.relatedsuggestion.event.RecommendItemClickEvent;
import com.meituan.android.pt.mtsuggestion.view.BaseRelatedSuggestionView;
import com.meituan.android.singleton.ContextSingleton;
import com.meituan.msi.bean.LifecycleData;
import com.meituan.msi.dispather.IMsiDispatcher;
import com.meituan.msi.lifecycle.ILifecycle;
import com.meituan.msi.lifecycle.IPageLifecycleCallback;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public class RecommendView extends FrameLayout implements IRecommendEvent, ViewTreeObserver.OnGlobalLayoutListener, ILifecycle {
    public String scene;
    public BaseRelatedSuggestionView suggestionView;
    public Activity activity = null;

    /**
     * Null until a wrapper assigns it; every send method checks it and only logs a warning when it
     * is missing.
     */
    public IMsiDispatcher dispatcher;

    public ReactScrollView reactScrollView;
    /**
     * Set once the scroll container is found and never reset, so later setupNestedScroll calls
     * return at once.
     */
    public boolean scrollBound = false;
    /**
     * Zero equals MeasureSpec.UNSPECIFIED and is used as the height mode when remeasuring.
     */
    public static final int NO_FLAGS = 0;

    public RecommendView(@NonNull Context context) {
        super(context);
        // Removed again in onPageDestroy; until then each layout pass retries setupNestedScroll.
        getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    // 嵌套滚动场景下，只查找一次外层RN滚动容器
    private void setupNestedScroll() {
        // Needs the nested scene and a loaded suggestion; suggestionView is set only after
        // activity was resolved, so getReactParentView can read activity.
        if (!TextUtils.equals(scene, "platform_collection_list") || suggestionView == null || scrollBound) {
            return;
        }
        if (reactScrollView == null) {
            reactScrollView = getReactParentView();
        }
        if (reactScrollView == null) {
            return;
        }
        // Only reached once a scroll container exists; otherwise the next layout pass or attach
        // tries again.
        scrollBound = true;
        Objects.requireNonNull(suggestionView);
    }

    /**
     * 获取外层ReactScrollView
     */
    private ReactScrollView getReactParentView() {
        ViewParent viewParent = getParent();
        // Walks ancestors until the first ReactScrollView, the window's decor view or the top of
        // the hierarchy; only the first case yields a result.
        while (viewParent != null) {
            //取第一个RN滚动容器
            if (viewParent instanceof ReactScrollView) {
                break;
            }
            //直接一层一层向上查，找到decorView，活动退出
            if (viewParent == activity.getWindow().getDecorView()) {
                break;
            }
            viewParent = viewParent.getParent();
        }
        if (viewParent instanceof ReactScrollView) {
            return (ReactScrollView) viewParent;
        }
        return null;
    }

    /**
     * 根据参数加载推荐视图
     */
    public final void loadSuggestion(RecommendParam param) {
        // Clears any earlier suggestion first, so a reload replaces it; this happens even when the
        // method returns early below.
        removeAllViews();
        if (getContext() instanceof ThemedReactContext) {
            activity = ((ThemedReactContext) getContext()).getCurrentActivity();
        } else if (getContext() instanceof Activity) {
            activity = (Activity) getContext();
        }
        // Without an activity or params nothing is requested and no show event is sent.
        if (activity == null || param == null) {
            return;
        }
        scene = param.scene;
        Map<String, Object> extraInfo = param.toHashMap();
        if (TextUtils.equals(scene, "platform_collection_list")) {
            // Screen height in pixels, e.g. 2400 on a 2400-pixel-tall display, sent as the inner
            // scroll height.
            final int height = ContextSingleton.context.getResources().getDisplayMetrics().heightPixels;
            Map<String, Object> map = new HashMap<>(4);
            map.put("isNestedScroll", true);
            map.put("innerScrollHeight", height);
            extraInfo.put("suggestionNestedScrollConfig", map);
        }
        RelatedSuggestionManager.getInstance().loadSuggestionView(activity, extraInfo, suggestion -> {
            if (suggestion != null) {
                sendCustomShowEvent(suggestion.getCallbackParamsV2());
                // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height, so the suggestion
                // fills the width and sizes its own height; the show event has already gone out
                // before the view is added.
                addView(suggestion, -1, -2);
                suggestionView = suggestion;
                setupNestedScroll();
            } else {
                // A failed load still fires the show event, with null data.
                sendCustomShowEvent(null);
            }
        });
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Attachment may come after the suggestion has loaded, so the scroll lookup is retried
        // here.
        setupNestedScroll();
    }

    @Override
    public final void onGlobalLayout() {
        setupNestedScroll();
    }

    /**
     * 重新测量并布局，然后通知高度变化
     */
    @Override
    public final void requestLayout() {
        super.requestLayout();
        // Each request posts a pass that measures at the current exact width with unconstrained
        // height, lays out again at the same top-left, and reports the measured height in pixels;
        // RecommendHeightChangeEvent converts it to density-independent units.
        post(new Runnable() {
            @Override
            public void run() {
                RecommendView.this.measure(
                        MeasureSpec.makeMeasureSpec(RecommendView.this.getWidth(), MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(0, NO_FLAGS)
                );
                RecommendView.this.layout(
                        RecommendView.this.getLeft(),
                        RecommendView.this.getTop(),
                        RecommendView.this.getLeft() + RecommendView.this.getMeasuredWidth(),
                        RecommendView.this.getTop() + RecommendView.this.getMeasuredHeight()
                );
                sendHeightChangeEvent(RecommendView.this.getMeasuredHeight());
            }
        });
    }


    /**
     * 向小程序端发送show事件
     */
    @Override
    public final void sendCustomShowEvent(Map<String, Object> result) {
        if (dispatcher != null) {
            RecommendCustomShowEvent event = new RecommendCustomShowEvent();
            event.setResultMap(result);
            dispatcher.dispatchEvent(event.getEventName(), event.getEventData());
        } else {
            Logan.w("RecommendView sendCustomShowEvent eventDispatcher is null", 3);
        }
    }

    /**
     * 向小程序端发送Height事件
     */
    @Override
    public final void sendHeightChangeEvent(int height) {
        if (dispatcher != null) {
            RecommendHeightChangeEvent event = new RecommendHeightChangeEvent();
            event.setHeight(height);
            dispatcher.dispatchEvent(event.getEventName(), event.getEventData());
        } else {
            Logan.w("RecommendView sendHeightChangeEvent eventDispatcher is null", 3);
        }
    }

    /**
     * 向小程序端发送ItemClick事件
     */
    @Override
    public final void sendItemClickEvent() {
        if (dispatcher != null) {
            RecommendItemClickEvent event = new RecommendItemClickEvent();
            dispatcher.dispatchEvent(event.getEventName(), event.getEventData());
        } else {
            Logan.w("RecommendView sendItemClickEvent eventDispatcher is null", 3);
        }
    }

    public IPageLifecycleCallback pageLifecycleCallback = new IPageLifecycleCallback() {
        @Override
        public final void onPageDestroy(final int pageId, final LifecycleData data) {
            super.onPageDestroy(pageId, data);
            // Stops onGlobalLayout calls once the page is gone.
            RecommendView.this.getViewTreeObserver().removeOnGlobalLayoutListener(RecommendView.this);
        }
    };

    @Override
    public IPageLifecycleCallback getPageLifecycleCallback() {
        return pageLifecycleCallback;
    }
}
