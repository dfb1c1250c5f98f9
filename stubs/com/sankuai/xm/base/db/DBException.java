// Stands in for the IM SDK's database failure, thrown unchecked from database calls.
package com.sankuai.xm.base.db;

public class DBException extends RuntimeException {
    public DBException(Throwable cause) {
        super(cause);
    }
}
