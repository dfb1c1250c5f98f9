/*
 * Public fields for one question: an id, the query text and a deep-research flag.
 */
package com.meituan.longcat.android.net.models.conversation;

public class RelevantQuestion {
    public long id;
    public String query;
    public boolean isDeepResearch;
}
