/*
 * Callback receiving a database path together with the state it changed to.
 */
package com.sankuai.xm.base.db;

public interface DBStateChangeListener {

    void onChanged(String dbPath, DBConst.State newState);

}
