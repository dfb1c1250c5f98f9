package com.meituan.android.pt.mtsuggestion;

import android.content.Context;

import com.meituan.android.pt.mtsuggestion.fragment.BaseRelatedSuggestionFragment;
import com.meituan.android.pt.mtsuggestion.view.BaseRelatedSuggestionView;

import java.util.Map;

/**
 * Provides suggestion views and fragments. RelatedSuggestionManager looks it up under the key
 * mt_suggestion_get_view and calls only the callback variant.
 */
public interface RelatedSuggestionService {

    /**
     * 获取自适应的View 容器
     *
     * @param activity
     * @param params   接口参数
     * @return
     */
    BaseRelatedSuggestionView getSuggestionView(Context activity, Map<String, Object> params);

    /**
     * 获取自适应的View 容器
     *
     * @param activity
     * @param params   接口参数
     */
    void getSuggestionView(Context activity, Map<String, Object> params, LoadDataCallBack callBack);

    /**
     * 获取实验结果
     *
     * @param activity
     * @return
     */
    boolean getSuggestionABTestResult(Context activity, String params);

    /**
     * 获取对应的fragment
     *
     * @param activity
     * @param params
     * @return
     */
    BaseRelatedSuggestionFragment getSuggestionFragment(Context activity, Map<String, Object> params);
}
