// Stands in for the IM SDK's database error listener.
package com.sankuai.xm.base.db;

public interface DBErrorListener {
    void onError(DBException e);
}
