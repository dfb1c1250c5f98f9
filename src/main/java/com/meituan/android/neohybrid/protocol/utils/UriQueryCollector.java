/*
 * Plays two roles set by how it is called. As a query iterator, it copies each pair into the Map
 * in queryMap, keeping a key's first value. As an rx Action1, it passes queryMap as a
 * ChatListAdapter, plus isOverwrite and the emitted List, to ChatListAdapter.replaceMessages.
 */
package com.meituan.android.neohybrid.protocol.utils;

import com.meituan.longcat.android.conversation.ChatListAdapter;

import java.util.List;
import java.util.Map;

import rx.functions.Action1;

public final class UriQueryCollector implements UriUtils.UriQueryIterator, com.meituan.android.neohybrid.util.UriUtils.UriQueryIterator, Action1 {
    // 作为查询参数收集器时为Map，作为Action1时为ChatListAdapter
    public final Object queryMap;
    // 作为查询参数收集器时为true表示忽略值为"null"的参数
    public final boolean isOverwrite;

    public UriQueryCollector(Object queryMap, boolean isOverwrite) {
        this.queryMap = queryMap;
        this.isOverwrite = isOverwrite;
    }

    @Override
    public final void onIterateQuery(String key, String value) {
        Map map = (Map) queryMap;
        // With isOverwrite true, a value "NULL" is skipped; a later value for a key already
        // present never replaces the first one.
        if (!map.containsKey(key) && !(isOverwrite && "null".equalsIgnoreCase(value))) {
            map.put(key, value);
        }
    }

    @Override
    public final void call(Object o) {
        ChatListAdapter.replaceMessages((ChatListAdapter) queryMap, isOverwrite, (List) o);
    }
}
