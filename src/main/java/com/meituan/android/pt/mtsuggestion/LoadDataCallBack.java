package com.meituan.android.pt.mtsuggestion;

import com.meituan.android.pt.mtsuggestion.view.BaseRelatedSuggestionView;

/**
 * Receives the loaded view; RelatedSuggestionViewContainer.SuggestionLoadCallback treats a null view as nothing to
 * show.
 */
public interface LoadDataCallBack {
    void onLoadFinish(BaseRelatedSuggestionView view);
}
