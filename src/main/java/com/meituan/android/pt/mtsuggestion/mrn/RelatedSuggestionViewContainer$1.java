package com.meituan.android.pt.mtsuggestion.mrn;

import android.view.ViewGroup;

import com.meituan.android.pt.mtsuggestion.LoadDataCallBack;
import com.meituan.android.pt.mtsuggestion.view.BaseRelatedSuggestionView;

class RelatedSuggestionViewContainer$1 implements LoadDataCallBack {
    public final RelatedSuggestionViewContainer container;

    public RelatedSuggestionViewContainer$1(RelatedSuggestionViewContainer container) {
        this.container = container;
    }

    @Override
    public final void onLoadFinish(BaseRelatedSuggestionView view) {
        // The show event goes out in both branches, before the view is added, so JS hears back
        // once loading finishes.
        if (view != null) {
            RelatedSuggestionViewContainer.postCustomShowEvent(container, view.getCallbackParamsV2());
            container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Must be set before binding, because bindReactScrollView skips while suggestionView
            // is null.
            container.suggestionView = view;
            container.bindReactScrollView();
        } else {
            RelatedSuggestionViewContainer.postCustomShowEvent(container, null);
        }
    }
}
