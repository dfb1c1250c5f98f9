package com.meituan.longcat.android.conversation.pojo;

import java.util.List;

/**
 * The web search results of a reply (the content of a search event).
 */
public class SearchResult {
    private List<SearchResultItem> resultList;

    public List<SearchResultItem> getResultList() {
        return resultList;
    }

    public void setResultList(List<SearchResultItem> resultList) {
        this.resultList = resultList;
    }
}
