package com.meituan.android.pt.mtsuggestion;

import com.meituan.android.pt.mtsuggestion.view.BaseRelatedSuggestionView;

/**
 * 获取可曝光范围
 */
public interface SuggestionExposureRangeGetter {
    /**
     * 获取可曝光范围
     *
     * @param baseRelatedSuggestionView
     * @param currentItemMbcName
     * @return 返回要处理的[startPos, endPos]
     */
    int[] getAvailableExposureRange(BaseRelatedSuggestionView baseRelatedSuggestionView, String currentItemMbcName);
}
