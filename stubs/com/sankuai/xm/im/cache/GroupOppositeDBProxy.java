// Stands in for the IM SDK's group read-receipt (opposite) table front; this database keeps no such table.
package com.sankuai.xm.im.cache;

import com.sankuai.xm.base.db.BaseDBProxy;

public class GroupOppositeDBProxy {
    public final BaseDBProxy dbProxy;

    public GroupOppositeDBProxy(BaseDBProxy dbProxy) {
        this.dbProxy = dbProxy;
    }
}
