// Stand-in for the base SDK's holder of the current list query.
package com.meituan.android.base;

import com.sankuai.meituan.model.datarequest.Query;

public interface IQueryController {
    Query getQuery();

    void setQuery(Query query);
}
