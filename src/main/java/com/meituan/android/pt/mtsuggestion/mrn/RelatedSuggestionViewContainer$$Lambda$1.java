package com.meituan.android.pt.mtsuggestion.mrn;

import android.view.View;

import com.facebook.react.bridge.ReactContext;
import com.facebook.react.uimanager.UIManagerModule;

final class RelatedSuggestionViewContainer$$Lambda$1 implements Runnable {
    public final RelatedSuggestionViewContainer container;

    public RelatedSuggestionViewContainer$$Lambda$1(RelatedSuggestionViewContainer container) {
        this.container = container;
    }

    @Override
    public final void run() {
        RelatedSuggestionViewContainer containerView = container;
        // Width stays at the current width while height is unconstrained, so the measured height
        // covers the whole content.
        containerView.measure(View.MeasureSpec.makeMeasureSpec(containerView.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(RelatedSuggestionViewContainer.ZERO, View.MeasureSpec.UNSPECIFIED));
        // Lays out at the new measured size right away instead of waiting for a parent pass.
        containerView.layout(containerView.getLeft(), containerView.getTop(), containerView.getLeft() + containerView.getMeasuredWidth(), containerView.getTop() + containerView.getMeasuredHeight());
        // Height is in pixels; RelateSuggestionChangeEvent converts it to dp for JS.
        int height = containerView.getMeasuredHeight();
        ReactContext reactContext = (ReactContext) containerView.getContext();
        reactContext.getNativeModule(UIManagerModule.class)
                .getEventDispatcher()
                .dispatchEvent(new RelateSuggestionChangeEvent(containerView.getId(), height));
    }
}
