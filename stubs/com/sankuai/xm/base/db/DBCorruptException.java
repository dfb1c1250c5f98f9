// Stands in for the IM SDK's database corruption failure.
package com.sankuai.xm.base.db;

public class DBCorruptException extends DBException {
    public DBCorruptException(Throwable cause) {
        super(cause);
    }
}
