// Stands in for the IM SDK's database constants.
package com.sankuai.xm.base.db;

public class DBConst {
    public enum State {
        CLOSED, OPENING, OPENED, ERROR
    }
}
