// Stands in for the IM SDK's corruption handler handed to a DBOpenHelper.
package com.sankuai.xm.base.db;

public interface DBErrorHandler {
    void onCorruption(DBDatabase db);
}
