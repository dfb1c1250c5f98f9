/*
 * Holds one Query for whoever shares it through IQueryController; getter and setter neither copy
 * nor check it, and null is allowed.
 */
package com.sankuai.meituan.deal;

import com.meituan.android.base.IQueryController;
import com.sankuai.meituan.model.datarequest.Query;

public class QueryController implements IQueryController {
    public Query query;
    @Override
    public final Query getQuery() {
        return query;
    }

    @Override
    public final void setQuery(Query query) {
        this.query = query;
    }
}
