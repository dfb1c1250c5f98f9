/*
 * Pairs a numeric id with a deep-research flag; its only constructor sets both public fields.
 */
package com.meituan.longcat.android.net.models.conversation;

public class QueryInfo {
    public long id;
    public boolean isDeepResearch;

    public QueryInfo(long id, boolean isDeepResearch) {
        this.id = id;
        this.isDeepResearch = isDeepResearch;
    }
}
